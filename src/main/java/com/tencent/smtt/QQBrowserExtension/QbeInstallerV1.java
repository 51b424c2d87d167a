/*
 * Installs and uninstalls format-version-1 packages. A package is a little-endian header (magic
 * number, format version, signature length), then the signature bytes, then zip data. installQbe
 * checks the id and the header, verifies the signature, writes the zip to a temp file, checks for
 * manifest.json and reads the manifest, asks for permission, removes any older copy, unpacks, and
 * registers the result. Every failure either throws a QbeInstallException or returns quietly after
 * a callback refusal, deleting the temp zip where one exists. uninstallQbe removes the record and
 * the directory and resets the theme if it was the active one.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import com.tencent.smtt.QQBrowserExtension.QbeInstallException.QbeInstallError;
import com.tencent.smtt.webkit.QCubeClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class QbeInstallerV1 implements IQbeInstaller {
	private static final int m_supported_format_version = 1;
	static String TAG = new String("QbeInstallerV1");// class name
	/**
	 * Filled only by the constructor with manifest.json; the unpacked zip must contain every entry
	 * listed here.
	 */
	private List m_required_file_list = new ArrayList();
	private static final String m_manifest_name = new String("manifest.json");

	/**
	 * Callers record an error code inside catch blocks and call this afterwards, so any non-zero
	 * code is logged and thrown outside the try.
	 */
	private void checkInstallError(int install_error)
			throws QbeInstallException {
		if (install_error == QbeInstallError.EverythingOK) {
			return;
		}

		Log.e(TAG, QbeInstallError.errorToString(install_error));
		throw (new QbeInstallException(install_error));
	}

	/**
	 * Deletes depth-first and stops at the first failed delete. The directory itself is deleted
	 * only if all of its children were.
	 */
	private boolean doRemoveDirectory(File dir) {
		boolean success = true;
		File[] files = dir.listFiles();
		for (File file_obj: files) {
			if (file_obj.isFile()) {
				success = file_obj.delete();
			} else {
				success = doRemoveDirectory(file_obj);
			}
			if (success == false) {
				break;
			}
		}
		
		if (success == true) {
			success = dir.delete();
		}
		
		return success;
	}

	/**
	 * The manager record is removed first and the files only if that succeeds. If deleting the
	 * files then fails, the method returns false with the record already gone.
	 */
	private boolean doUninstall(QbeBase qbe) {
		if (QbeCore.getInstance().getQbeManager().removeQbe(qbe.getId())) {
			return removeDirectory(qbe.getHome());
		}
		return false;
	}

	/**
	 * Returns false for a missing path or a plain file, so listFiles in doRemoveDirectory is
	 * always called on a directory.
	 */
	private boolean removeDirectory(String dir) {
		File target_path = new File(dir);
		if (target_path.isDirectory() == false) {
			return false;
		}

		return doRemoveDirectory(target_path);
	}

	public QbeInstallerV1() {
		m_required_file_list.add(m_manifest_name);
	}

	/**
	 * Synchronized, so one installer object runs one install at a time.
	 */
	@Override
	public synchronized void installQbe(QbeSource qbe_source,
			IQbeInstallCallback cb, Object user_data)
			throws QbeInstallException {
		int install_error = QbeInstallError.EverythingOK;
		// The id must parse as an int: "12" passes, while "abc", "" or "3000000000" (beyond int
		// range) give InvalidId.
		try {
			Integer.parseInt(qbe_source.getId());
		} catch (NumberFormatException nfe) {
			Log.d(TAG, "the qbe tobe installed has an number id, you pass "
					+ qbe_source.getId());
			install_error = QbeInstallError.InvalidId;
		}
		checkInstallError(install_error);

		QbeCore qbe_core = QbeCore.getInstance();

		QbeBase origin_version_qbe = null;
		// With no callback, an installed extension with the same id is replaced without asking.
		boolean continue_install = true;
		if (qbe_core.isQbeInstalled(qbe_source.getId()) == true) {
			origin_version_qbe = qbe_core.getQbe(qbe_source.getId());
			if (cb != null) {
				continue_install = cb.onOverrideInstalledQbe(qbe_source,
						origin_version_qbe, user_data);
			}
		}

		if (continue_install == false) {
			Log.d(TAG, "user canceled the override installation");
			return;
		}

		QbePackageParser package_parser = new QbePackageParser(this,
				qbe_source.getPackagePath());

		// These checks are required because the parser returns early on a wrong magic or version,
		// leaving the signature and zip data null.
		if (package_parser.getMagicNumber() != QbeCore
				.getQbeMagic()) {
			throw (new QbeInstallException(QbeInstallError.NotQbePackage));
		}
		if (package_parser.getFormatVersion() != supportedFormatVersion()) {
			throw (new QbeInstallException(
					QbeInstallError.FileFormatNotSupported));
		}

		// installation start here, side effects may occur, must handle carefully
		// and do decent fault tolerance
		int qbe_format_version = package_parser.getFormatVersion();
		// A bad signature throws VerifyFail before anything is written to disk.
		package_parser.verify();

		// The temp name is the id plus ".zip", for example "12.zip" in the temp directory.
		String zip_file_path = QbeCore.getInstance()
				.getQbeRoot().getTempDirectory()
				+ qbe_source.getId() + ".zip";
		File zip_file = new File(zip_file_path);

		QbeZipUtil zip_file_utility = null;
		try {
			byte[] package_zip_data = package_parser.getZipData();
			FileOutputStream fos = new FileOutputStream(zip_file);
			fos.write(package_zip_data, 0, package_zip_data.length);
			fos.flush();
			fos.close();

			zip_file_utility = new QbeZipUtil(zip_file);
		} catch (IOException ioe) {
			zip_file.delete();
			install_error = QbeInstallError.PackageContentError;
		}
		// When writing fails, zip_file_utility stays null, but this call throws before it is used.
		checkInstallError(install_error);

		boolean contains_required_files = true;
		Iterator itr = requiredFileList().iterator();
		while (itr.hasNext()) {
			String require_file = (String) itr.next();
			if (zip_file_utility.hasEntry(require_file) == false) {
				contains_required_files = false;
				break;
			}
		}
		if (contains_required_files == false) {
			zip_file.delete();
			throw (new QbeInstallException(QbeInstallError.MissRequiredFile));
		}

		// Each extension unpacks into a directory named by its id, for example installed directory
		// + "12/".
		String install_directory = qbe_core.getQbeRoot()
				.getQbesInstalledDirectory() + qbe_source.getId() + "/";
		byte[] manifest_data = zip_file_utility.getEntryData(m_manifest_name);
		QbeManifestParser manifest_parser = null;
		String qbe_name = null;
		try {
			manifest_parser = new QbeManifestParser(manifest_data);
			qbe_name = manifest_parser.getName();
		} catch (QbeManifestParser.ManifestException e) {
			zip_file.delete();
			install_error = QbeInstallError.ManifestError;
		}
		// On a ManifestException, manifest_parser is still null, and this call throws before it is
		// used.
		checkInstallError(install_error);

		// without a callback, requested permissions count as refused
		boolean continue_decompressing = true;
		Set permission_set = manifest_parser.getPermission();
		if (permission_set.isEmpty() == false) {
			continue_decompressing = cb != null
					&& cb.onPermissionRequest(qbe_source, permission_set,
							user_data);
		}
		if (continue_decompressing == false) {
			Log.d(TAG, "permissions for " + qbe_source.getId()
					+ " refused, installation stopped");
			zip_file.delete();
			return;
		}

		// install_directory, name, version, type set properly, then create the
		// instance
		int qbe_type;
		// The first matching key wins: a local path beats a web URL, and both beat theme. A
		// manifest with none of the three gets type 2, and type 3 later triggers theme.apply.
		if (manifest_parser.hasProperty("app.launch.local_path")) {
			qbe_type = 0;// app
		} else if (manifest_parser.hasProperty("app.launch.web_url")) {
			qbe_type = 1;// web app
		} else if (manifest_parser.hasProperty("theme")) {
			qbe_type = 3;// theme
		} else {
			qbe_type = 2;
		}

		// The old copy is removed only after every package check has passed. A failure after this
		// point leaves neither version installed.
		if (origin_version_qbe != null) {
			// the same id qbe exists, delete them
			boolean uninstall_success = doUninstall(origin_version_qbe);
			if (uninstall_success == false) {
				zip_file.delete();
				throw new QbeInstallException(
						QbeInstallError.UnknownError);
			}
		}

		// The finally block deletes the temp zip whether unpacking succeeds or fails.
		try {
			zip_file_utility.decompress(install_directory);
		} catch (IOException ioe) {
			boolean remove_success = removeDirectory(install_directory);
			if (remove_success == false) {
				Log.e(TAG,
						"decompress fail, failed to remove the directory "
								+ install_directory);
			}
			install_error = QbeInstallError.DecompressFail;
		} finally {
			zip_file.delete();
		}
		checkInstallError(install_error);

		// The stored version comes from the source, not from the manifest.
		QbeBase installed_qbe = QbeObjectFactory.getInstance().createQbeObject(
				qbe_source.getId(), qbe_name, qbe_source.getVersion(),
				install_directory, qbe_type, qbe_format_version);
		// The pre-installed flag is set only when the id is in the pre-installed list.
		if (PreInstalledQbes.getInstance().isQbePreInstalled(
				installed_qbe.getId()) == true) {
			installed_qbe.setPreInstalled(true);
		}
		boolean add_success = QbeCore.getInstance()
				.getQbeManager().addQbe(installed_qbe);
		// When registration fails, the unpacked files are removed so no unregistered directory is
		// left behind.
		if (add_success == false) {
			removeDirectory(install_directory);
			throw (new QbeInstallException(
					QbeInstallError.UnknownError));
		}

		if (installed_qbe.getType() == 3) {
			QbeTheme theme = QbeObjectFactory.getInstance().castToQbeTheme(
					installed_qbe);
			if (theme != null) {
				theme.apply();
			}
		}

		if (cb != null) {
			cb.onInstallSuccess(qbe_source, installed_qbe, user_data);
		}
	}

	@Override
	public boolean isFormatSupported(int format_version) {
		return format_version == m_supported_format_version;
	}

	@Override
	public boolean isPackageSupported(String package_path) {
		// Any exception, such as a missing file or a read error, counts as unsupported. A mismatch
		// found here does not throw.
		boolean is_qbe_package = true;
		try {
			QbePackageParser package_parser = new QbePackageParser(this,
					package_path);

			if (package_parser.getMagicNumber() != QbeCore
					.getQbeMagic()) {
				is_qbe_package = false;
			}
			if (package_parser.getFormatVersion() != supportedFormatVersion()) {
				is_qbe_package = false;
			}
		} catch (Exception e) {
			is_qbe_package = false;
		}

		return is_qbe_package;
	}

	@Override
	public List requiredFileList() {
		return m_required_file_list;
	}

	@Override
	public int supportedFormatVersion() {
		return m_supported_format_version;
	}

	@Override
	public void uninstallQbe(String qbe_id, IQbeUninstallCallback cb,
			Object user_data) throws QbeInstallException {
		QbeBase qbe = QbeCore.getInstance().getQbe(qbe_id);
		if (qbe == null) {
			throw new QbeInstallException(QbeInstallError.QbeNotExist);
		}

		boolean uninstall_success = doUninstall(qbe);
		if (uninstall_success == false) {
			throw new QbeInstallException(QbeInstallError.UninstallFail);
		}

		// Removing the active theme restores the browser background and clears the active-theme
		// setting; an inactive theme changes nothing.
		if (qbe.getType() == 3) {
			QbeTheme theme = QbeObjectFactory.getInstance().castToQbeTheme(qbe);
			if (theme != null && theme.isActive() == true) {
				QCubeClient.getInstance().resumeBrowserBackground();
				QbeTheme.resetActiveTheme();
			}
		}

		if (cb != null) {
			cb.onUninstallSuccess(qbe.getId(), user_data);
		}
	}

	/**
	 * Reads the whole package in its constructor; the getters only return what was read.
	 */
	static class QbePackageParser {
		InputStream m_qbe_package_stream;
		private int m_magic_number;
		private int m_format_version;
		private int m_signature_length;
		private byte[] m_signature_data;
		private byte[] m_zip_data;
		final QbeInstallerV1 installer;
		
		/**
		 * Little-endian: src[0] is the lowest byte. For example, bytes 01 00 00 00 give 1 and
		 * bytes 00 01 00 00 give 256.
		 */
		private int bytesToInt(byte[] src) {
			int result = 0;

			for (int i = 3; i >= 0; i--) {
				result = (result << 8) | (src[i] & 0xff);
			}

			return result;
		}
		
		/**
		 * Given the key path, the signature and the zip bytes; any result other than true makes
		 * verify throw VerifyFail.
		 */
		private native boolean jniNativeVerify(String qbe_key_path, byte[] signature_bytes, byte[] qbe_zip);

		private void parseQbePackage(String package_path) throws QbeInstallException {
			// file is little-endian
			int install_error_code = QbeInstallError.EverythingOK;

			try {
				m_qbe_package_stream = new FileInputStream(package_path);
				byte[] bits_data = new byte[4];

				m_qbe_package_stream.read(bits_data, 0, 4);
				m_magic_number = bytesToInt(bits_data);

				// Returns early and leaves the later fields at their defaults; the caller then
				// rejects the package by checking magic and version.
				if (m_magic_number != QbeCore.getQbeMagic()) {
					return;
				}

				m_qbe_package_stream.read(bits_data, 0, 4);
				m_format_version = bytesToInt(bits_data);

				if (m_format_version != installer.supportedFormatVersion()) {
					return;
				}

				m_qbe_package_stream.read(bits_data, 0, 4);
				m_signature_length = bytesToInt(bits_data);
				// The length must be between zero and the number of bytes left. Bytes FF FF FF FF
				// read as -1 and are rejected. This exception is not an IOException, so it passes
				// the catches and still closes the stream in finally.
				if (m_signature_length < 0
						|| m_signature_length > m_qbe_package_stream.available()) {
					throw(new QbeInstallException(QbeInstallError.PackageContentError));
				}
				m_signature_data = new byte[m_signature_length];
				m_qbe_package_stream.read(m_signature_data);
				// Everything after the signature is taken as the zip data.
				m_zip_data = new byte[m_qbe_package_stream.available()];
				m_qbe_package_stream.read(m_zip_data);
			} catch (FileNotFoundException fnfe) {
				install_error_code = QbeInstallError.PackageNotExist;
			} catch (IOException ioe) {
				install_error_code = QbeInstallError.FileIoError;
			} finally {
				// Runs on every path, including the early returns and the thrown
				// PackageContentError.
				if (null != m_qbe_package_stream) {
					try { m_qbe_package_stream.close(); } catch (Exception e) { }
				}
			}
			
			if (install_error_code != QbeInstallError.EverythingOK) {
				throw(new QbeInstallException(install_error_code));
			}

			return;
		}

		public QbePackageParser(QbeInstallerV1 installer, String package_path) throws QbeInstallException {
			this.installer = installer;
			parseQbePackage(package_path);
		}

		public int getFormatVersion() {
			return m_format_version;
		}

		public int getMagicNumber() {
			return m_magic_number;
		}

		public byte[] getZipData() {
			return m_zip_data;
		}

		public void verify() throws QbeInstallException {
			QbeCore qbe_core = QbeCore.getInstance();
			if (jniNativeVerify(qbe_core.getPublicKeyPath(), m_signature_data,
					m_zip_data) != true) {
				Log.d(QbeInstallerV1.TAG, "verify failed");
				throw(new QbeInstallException(QbeInstallError.VerifyFail));
			}
		}
	}
}
