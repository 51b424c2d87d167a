package com.tencent.qube.engine.dialog;

/**
 * Name, id and version of an extension that ships in the assets as <name>.qbe. It is launched by
 * its id.
 */
public final class PreInstalledQbe
{
  private final String name;
  private final String id;
  private final String version;

  /**
   * Package-private, so instances come only from this package.
   */
  PreInstalledQbe(String name, String id, String version)
  {
    this.name = name;
    this.id = id;
    this.version = version;
  }

  public final String getName()
  {
    return name;
  }

  public final String getId()
  {
    return id;
  }

  public final String getVersion()
  {
    return version;
  }

  /**
   * The launch target is the id itself.
   */
  public final String getLaunchTarget()
  {
    return id;
  }
}
