/*
 * Loads a JSON manifest from a file path, raw bytes or an existing JSONObject, then answers
 * lookups by dotted property paths such as "app.launch.local_path". Each get method splits the
 * path on dots and walks the nested objects for every segment but the last. It then checks that
 * the last key exists and has the expected type, and throws a ManifestException carrying an
 * ErrorCode when a step is missing or of the wrong type. The opt methods call the matching get
 * method and turn that exception into null. One parsed object, held in a field, backs every
 * lookup.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QbeManifestParser
{
	private final static String TAG = "QbeManifestParser";
	
	/**
	 * Wraps one of the negative failure codes. toString maps each listed code to its constant's
	 * name and prints any unlisted value as manifest_unkown_error.
	 */
	static class ErrorCode
	{
		public final static int manifest_no_error = 0;
		public final static int manifest_parse_error = -1;
		public final static int manifest_property_not_exist = -2;
		public final static int manifest_property_not_json_object = -3;
		public final static int manifest_property_not_json_array = -4;
		public final static int manifest_unkown_error = -5;
		
		public ErrorCode(int code)
		{
			m_code = code;
		}
		
		public int getCode() { return m_code; }
		
		@Override
		public String toString()
		{
			String error_str;
			
			switch(m_code)
			{				
				case manifest_parse_error:
					error_str = "manifest_parse_error";
					break;
				case manifest_property_not_exist:
					error_str = "manifest_property_not_exist";
					break;
				case manifest_property_not_json_object:
					error_str = "manifest_property_not_json_object";
					break;
				case manifest_property_not_json_array:
					error_str = "manifest_property_not_json_array";
					break;
				case manifest_unkown_error:
				default:
					error_str = "manifest_unkown_error";
					break;
			}
			
			return error_str;
		}
		
		private int m_code = manifest_unkown_error;
	};
	
	/**
	 * Turns a status code into an exception. This lets the parsing constructors record a failure
	 * inside try/catch and throw only after cleanup has run.
	 */
	private void checkError(int code) throws ManifestException
	{
		if (code != ErrorCode.manifest_no_error)
		{
			throw new ManifestException(this, new ErrorCode(code));
		}
	}

	public static class ManifestException extends Exception
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * The exception message is the error name from ErrorCode.toString. The parser that failed
		 * is kept in the package-visible parser field.
		 */
		public ManifestException(QbeManifestParser json_parser, ErrorCode code)
		{
			super(code.toString());
			
			parser = json_parser;
			m_error_code = code;
		}
		
		public int getErrorCode() { return m_error_code.getCode(); }
		
		final QbeManifestParser parser;
		private ErrorCode m_error_code;
	};
	
	/**
	 * Sizes the buffer from available(), fills it with one read call and decodes it with the
	 * platform default charset. Any exception while opening, reading or parsing becomes
	 * manifest_parse_error, which checkError throws after the finally block has closed the stream.
	 */
	public QbeManifestParser(String file_path) throws ManifestException
	{
		int error_code = ErrorCode.manifest_no_error;
		
		File json_file = new File(file_path);
		InputStream inputStream = null;

        try {
			inputStream = new FileInputStream(json_file);
			int size = inputStream.available();
	        byte[] buffer = new byte[size];
	        inputStream.read(buffer);
	        String json_str = new String(buffer);
	        m_json_object = new JSONObject(json_str);
		} catch (Exception e) {
			error_code = ErrorCode.manifest_parse_error;
		} finally {
			if (null != inputStream) {
				// Close failures are ignored so they cannot replace the parse result.
				try { inputStream.close(); } catch (Exception e) { }
			}
		}
        
        checkError(error_code);
	}
	
	/**
	 * Decodes the bytes with the default charset. Only JSONException is caught, and it becomes
	 * manifest_parse_error.
	 */
	public QbeManifestParser(byte[] json_str) throws ManifestException
	{
		String str = new String(json_str);
		
		int error_code = ErrorCode.manifest_no_error;
		try
		{
			m_json_object = new JSONObject(str);
		}
		catch(JSONException e)
		{
			error_code = ErrorCode.manifest_parse_error;
		}
		
		checkError(error_code);
	}
	
	/**
	 * Does no parsing or validation; later lookups use the given object directly.
	 */
	public QbeManifestParser(JSONObject json_object)
	{
		m_json_object = json_object;
	}
	
	public String getName() throws ManifestException
	{
		return getString("name");
	}
	
	/**
	 * A missing "permissions" key or a non-array value is logged and gives an empty set instead of
	 * an exception. Entries are stored in their text form, and duplicates collapse because the
	 * result is a HashSet.
	 */
	@SuppressWarnings("unchecked")
	public Set getPermission()
	{
		Set permission = new HashSet();
		
		try
		{
			JSONArray permArray = getJSONArray("permissions");
			
			if(null != permArray)
			{
				for(int i = 0; i < permArray.length(); ++i)
				{
					String p = permArray.optString(i);
					permission.add(p);
				}
			}
		}
		catch(ManifestException e)
		{
			Log.d(TAG, "no permissions found");
		}

		return permission;
	}
	
	/**
	 * Example: "app.launch.local_path" splits into three segments. The loop descends through "app"
	 * and "launch" and leaves index at 2, so the value read is the "local_path" key of the launch
	 * object. A present key holding a non-string value comes back in its text form from optString
	 * rather than being rejected.
	 */
	public String getString(String property_str) throws ManifestException
	{
		Log.d(TAG, "optString(" + property_str + ")");
		
		String property_val = null;
		// split takes a regex, so the dot is escaped. A path with no dots gives one segment and
		// takes the top-level branch.
		String splited[] = property_str.split("\\.");
		
		int count = splited.length;
		if(1 == count)
		{
			if(false == m_json_object.has(property_str))
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_exist));
			}
			
			property_val = m_json_object.optString(property_str);
		}
		else
		{
			JSONObject json_obj = m_json_object.optJSONObject(splited[0]);
			int index = 1;
			// The walk stops early when a segment is missing or is not an object, which leaves
			// json_obj null. Only when the walk completes does index point at the last segment.
			while(null != json_obj && index < count - 1)
			{
				json_obj = json_obj.optJSONObject(splited[index++]);
			}
			
			if(null == json_obj)
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_exist));
			}
			
			if(false == json_obj.has(splited[index]))
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_exist));
			}
			
			property_val = json_obj.optString(splited[index]);
		}
		
		return property_val;
	}
	
	/**
	 * Uses the same dotted walk as getString but answers with a boolean. Null or empty input
	 * returns false instead of throwing.
	 */
	public boolean hasProperty(String property)
	{
		if(null == property || 0 >= property.length())
			return false;
		
		String splited[] = property.split("\\.");
		
		int count = splited.length;
		
		if(1 == count)
			return m_json_object.has(property);
		
		JSONObject json_obj = m_json_object.optJSONObject(splited[0]);
		int index = 1;
		while(null != json_obj && index < count - 1)
		{
			json_obj = json_obj.optJSONObject(splited[index++]);
		}
		
		if(null == json_obj)
			return false;
		
		return json_obj.has(splited[index]);
	}
	
	/**
	 * has() is checked before optJSONObject, so a missing key (manifest_property_not_exist) is
	 * told apart from a key whose value is not an object (manifest_property_not_json_object).
	 */
	public JSONObject getJSONObject(String property_str) throws ManifestException
	{
		Log.d(TAG, "optJSONObject(" + property_str + ")");
		
		JSONObject property_val = null;
		String splited[] = property_str.split("\\.");
		
		int count = splited.length;
		if(1 == count)
		{
			if(false == m_json_object.has(property_str))
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_exist));
			}
			
			property_val = m_json_object.optJSONObject(property_str);
			if(null == property_val)
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_json_object));
			}
		}
		else
		{
			JSONObject json_obj = m_json_object.optJSONObject(splited[0]);
			int index = 1;
			while(null != json_obj && index < count - 1)
			{
				json_obj = json_obj.optJSONObject(splited[index++]);
			}
			
			if(null == json_obj)
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_exist));
			}
			
			if(false == json_obj.has(splited[index]))
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_exist));
			}
			
			property_val = json_obj.optJSONObject(splited[index]);
			
			if(null == property_val)
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_json_object));
			}
		}
		
		return property_val;
	}
	
	/**
	 * Uses the same walk and checks as getJSONObject. A present key holding anything other than an
	 * array throws manifest_property_not_json_array.
	 */
	public JSONArray getJSONArray(String property_str) throws ManifestException
	{
		Log.d(TAG, "optJSONArray(" + property_str + ")");
		
		JSONArray property_val = null;
		String splited[] = property_str.split("\\.");
		
		int count = splited.length;
		if(1 == count)
		{
			if(false == m_json_object.has(property_str))
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_exist));
			}
			
			property_val = m_json_object.optJSONArray(property_str);
			if(null == property_val)
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_json_array));
			}
		}
		else
		{
			JSONObject json_obj = m_json_object.optJSONObject(splited[0]);
			int index = 1;
			while(null != json_obj && index < count - 1)
			{
				json_obj = json_obj.optJSONObject(splited[index++]);
			}
			
			if(null == json_obj)
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_exist));
			}
			
			if(false == json_obj.has(splited[index]))
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_exist));
			}
			
			property_val = json_obj.optJSONArray(splited[index]);
			
			if(null == property_val)
			{
				throw new ManifestException(this, new ErrorCode(ErrorCode.manifest_property_not_json_array));
			}
		}
		
		return property_val;
	}
	
	/**
	 * Null means the path is either missing or of the wrong type; callers of the opt methods
	 * cannot tell these two cases apart.
	 */
	public String optString(String property_str)
	{
		try
		{
			return getString(property_str);
		}
		catch(ManifestException e)
		{
			return null;
		}
	}
	
	public JSONObject optJSONObject(String property_str)
	{
		try
		{
			return getJSONObject(property_str);
		}
		catch(ManifestException e)
		{
			return null;
		}
	}
	
	public JSONArray optJSONArray(String property_str)
	{
		try
		{
			return getJSONArray(property_str);
		}
		catch(ManifestException e)
		{
			return null;
		}
	}
	
	/**
	 * Assigned by each constructor and read by every lookup. In the file and byte constructors it
	 * stays unset only when parsing fails, and in that case the constructor throws.
	 */
	private JSONObject m_json_object = null;
}
