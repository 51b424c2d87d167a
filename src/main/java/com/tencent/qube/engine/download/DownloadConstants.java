/*
 * An empty final class that declares no constants or other members.
 */
package com.tencent.qube.engine.download;

public final class DownloadConstants {
}
