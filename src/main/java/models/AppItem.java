/*
 * An immutable pair built by ExitDataLoader.parseApps from each JSON element, with both fields set
 * once in the constructor.
 */
package models;

/**
 * One app of a "more apps" grid: the name it shows and the package its store page opens.
 */
public class AppItem {
    public final String appName;
    public final String packageName;

    public AppItem(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }
}
