package de.landanor.app3200;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

/** Application properties for this application. */
public final class CdDvdAppInfo implements ITiAppInfo
{
	@SuppressWarnings("unused")
	private static final String LCAT = "AppInfo";

	/**
	 * Constructs an application-info object with values based on the "tiapp.xml" file.
	 * @param application Titanium app that's running this app-info object.
	 */
	public CdDvdAppInfo(TiApplication application) {}

	/**
	 * Gets the deployment type of this application, based on the "tiapp.xml" file.
	 * @return A string defined within "tiapp.xml".
	 */
	@Override
	public String getDeployType()
	{
		// Fixed to "production" whatever the build.
		return "production";
	}

	/**
	 * Gets the application ID of this application, based on the "tiapp.xml" file.
	 * @return A string defined within "tiapp.xml".
	 */
	@Override
	public String getId()
	{
		// Must stay equal to the package prefix of the C2D_MESSAGE permission in Manifest.
		return "de.landanor.app3200";
	}

	/**
	 * Gets the display name of this application, based on the "tiapp.xml" file.
	 * @return A string defined within "tiapp.xml".
	 */
	@Override
	public String getName()
	{
		return "CD-DVD";
	}

	/**
	 * Gets the version number of this application, based on the "tiapp.xml" file.
	 * @return A string defined within "tiapp.xml".
	 */
	@Override
	public String getVersion()
	{
		return "1.8.1.9";
	}

	/**
	 * Gets the name of the publisher who published this application.
	 * @return A string containing the publisher's name.
	 */
	@Override
	public String getPublisher()
	{
		return "app-publisher.example";
	}

	/**
	 * Gets the URL of this application's website.
	 * @return A string containing a URL.
	 */
	@Override
	public String getUrl()
	{
		return "http://app-publisher.example";
	}

	/**
	 * Gets the copyright rules that applies to this application.
	 * @return A string containing a copyright statement.
	 */
	@Override
	public String getCopyright()
	{
		return "not specified";
	}

	/**
	 * Gets a description of this application.
	 * @return A string describing this application.
	 */
	@Override
	public String getDescription()
	{
		return "not specified";
	}

	/**
	 * Gets the file name of this application's icon image.
	 * @return Returns a file name string such as "appicon.png".
	 */
	@Override
	public String getIcon()
	{
		return "appicon.png";
	}

	/**
	 * Determines if analytics are enabled for this application.
	 * @return Returns true if analytics are enabled. Returns false if not.
	 */
	@Override
	public boolean isAnalyticsEnabled()
	{
		// Always false, so no analytics are enabled for this app.
		return false;
	}

	/**
	 * String representation of GUID automatically generated on project creation.
	 * @return String representation of GUID.
	 */
	@Override
	public String getGUID()
	{
		// Always returns the same fixed string rather than generating one per install.
		return "00000000-0000-0000-0000-000000000000";
	}

	/**
	 * Determines if this application is designed for displaying in fullscreen on mobile devices.
	 * @return True if the app is fullscreen. False if not.
	 */
	@Override
	public boolean isFullscreen()
	{
		return false;
	}

	/**
	 * Gets this app's build type, based on the specified value from the "tiapp.xml" file.
	 * @return A string defined within "tiapp.xml". An empty string is returned if not specified.
	 */
	@Override
	public String getBuildType()
	{
		// An empty string means no build type is specified.
		return "";
	}
}
