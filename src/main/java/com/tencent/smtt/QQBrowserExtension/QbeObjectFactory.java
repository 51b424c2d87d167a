/*
 * Process-wide singleton that builds the QbeBase subclass for a numeric type code and narrows a
 * QbeBase back to that subclass after checking getType(). Any code outside 0 to 3 builds a plain
 * QbeBase whose type is 4.
 */
package com.tencent.smtt.QQBrowserExtension;

public class QbeObjectFactory
{
	private static QbeObjectFactory mInstance;
	/**
	 * Creates the single instance lazily. It is synchronized so that concurrent first calls cannot
	 * create two instances.
	 */
	public static synchronized QbeObjectFactory getInstance() {
        if( mInstance != null) {
            return mInstance;
        }
        mInstance = new QbeObjectFactory();
        return mInstance;
    }

	// type: 0 packaged app, 1 hosted app, 2 extension, 3 theme, anything else unknown (4)
	public QbeBase createQbeObject(String id, String name, String version, String installTime, int type, int isProperlyXported)
	{
		QbeBase ret = null;
		
		switch(type)
		{
			case 1:
				ret = new QbeHostedApp(id,name,version,installTime,isProperlyXported);
				break;
				
			case 0:
				ret = new QbePackagedApp(id,name,version,installTime,isProperlyXported);
				break;
				
			case 2:
				ret = new QbeExtension(id,name,version,installTime,isProperlyXported);
				break;

			case 3:
				ret = new QbeTheme(id,name,version,installTime,isProperlyXported);
				break;
				
			default:
				ret = new QbeBase(id,name,version,installTime,4,isProperlyXported);
				break;
		}
		
		return ret;
	}
	
	/**
	 * Returns null when the type code is not 1, instead of attempting a cast that would fail. The
	 * cast relies on any object reporting type 1 having been built as QbeHostedApp.
	 */
	public QbeHostedApp castToQbeHostedApp(QbeBase qbe)
	{
		if(1 != qbe.getType())
			return null;
		else
			return (QbeHostedApp)qbe;
	}
	
	public QbePackagedApp castToQbePackagedApp(QbeBase qbe)
	{
		if(0 != qbe.getType())
			return null;
		else
			return (QbePackagedApp)qbe;
	}
	
	public QbeExtension castToQbeExtension(QbeBase qbe)
	{
		if(2 != qbe.getType())
			return null;
		else
			return (QbeExtension)qbe;
	}
	
	public QbeTheme castToQbeTheme(QbeBase qbe)
	{
		if(3 != qbe.getType())
			return null;
		else
			return (QbeTheme)qbe;
	}
}
