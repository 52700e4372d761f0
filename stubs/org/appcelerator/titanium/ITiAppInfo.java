// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.titanium;

/** What the app says of itself. */
public interface ITiAppInfo
{
	String getDeployType();
	String getId();
	String getName();
	String getVersion();
	String getPublisher();
	String getUrl();
	String getCopyright();
	String getDescription();
	String getIcon();
	boolean isAnalyticsEnabled();
	String getGUID();
	boolean isFullscreen();
	String getBuildType();
}
