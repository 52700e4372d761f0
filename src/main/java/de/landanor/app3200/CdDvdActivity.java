package de.landanor.app3200;

import org.appcelerator.titanium.TiRootActivity;

/** The Titanium application's launch Activity. */
public final class CdDvdActivity extends TiRootActivity
{
}
