// Stand-in for another publisher's framework module that the app loads by name (not served by any registry).
package ti.playservices;

/** Would hand the runtime the module's JavaScript source. */
public class CommonJsSourceProvider
{
}
