/*
 * Exception that carries an integer install error code instead of a message. getMessage turns the
 * code into text through the nested QbeInstallError, which defines the codes from 0 down to -16
 * and maps each one to a string.
 */
package com.tencent.smtt.QQBrowserExtension;

public class QbeInstallException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds one of the QbeInstallError codes; any other value reads as "UnknownError" in
	 * getMessage.
	 */
	private int m_state = 0;

	public QbeInstallException(int qbe_install_error) {
		super();

		m_state = qbe_install_error;
	}

	/**
	 * The message is rebuilt from the code on every call, because the superclass was given no
	 * message.
	 */
	public String getMessage() {
		return QbeInstallError.errorToString(m_state);
	}

	public int getQbeInstallError() {
		return m_state;
	}

	public static class QbeInstallError {
		/**
		 * A code with no case, for example 5 or -17, falls through to default and gives
		 * "UnknownError", the same text as -16.
		 */
		public static String errorToString(int errno) {
			switch (errno) {
			case EverythingOK:
				return "EverythingOK";
			case InvalidId:
				return "Id invalid, must be integer number";
			case PackageNotExist:
				return "PackageNotExist";
			case PublicKeyNotExist:
				return "PublicKeyNotExist";
			case FileIoError:
				return "FileIoError";
			case DBOperationError:
				return "DBOperationError";
			case NotQbePackage:
				return "NotQbePackage";
			case FileFormatNotSupported:
				return "FileFormatNotSupported";
			case VerifyFail:
				return "VerifyFail";
			case MissRequiredFile:
				return "MissRequiredFile";
			case PackageContentError:
				return "PackageContentError";
			case ManifestError:
				return "ManifestError";
			case UninstallFail:
				return "UninstallFail";
			case NoInstallerAvailable:
				return "NoInstallerAvailable";
			case QbeNotExist:
				return "QbeNotExist";
			case DecompressFail:
				return "DecompressFail";
			case UnknownError:
			default:
				return "UnknownError";
			}
		}

		/**
		 * Zero means success: QbeInstallerV1.checkInstallError returns without throwing only for
		 * this value, and every real error is negative.
		 */
		public static final int EverythingOK = 0;
		// parameter error
		public static final int InvalidId = -1;
		// installation error
		public static final int PackageNotExist = -2;
		public static final int PublicKeyNotExist = -3;
		public static final int FileIoError = -4;
		public static final int DBOperationError = -5;
		// package error
		public static final int NotQbePackage = -6;
		public static final int FileFormatNotSupported = -7;
		public static final int VerifyFail = -8;
		public static final int MissRequiredFile = -9;
		public static final int PackageContentError = -10;
		public static final int ManifestError = -11;

		/**
		 * The codes run without gaps from 0 to -16, and each has its own case in errorToString.
		 */
		public static final int DecompressFail = -12;
		public static final int UninstallFail = -13;
		public static final int NoInstallerAvailable = -14;
		public static final int QbeNotExist = -15;

		public static final int UnknownError = -16;
	}
}
