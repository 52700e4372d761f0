// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.kroll.annotations;

/** Marks what the script sees of a native class. */
public @interface Kroll
{
	@interface module
	{
		String name() default "";
		String id() default "";
	}

	@interface proxy
	{
		Class<?> creatableInModule() default Object.class;
	}

	@interface method
	{
	}

	@interface getProperty
	{
	}

	@interface setProperty
	{
	}
}
