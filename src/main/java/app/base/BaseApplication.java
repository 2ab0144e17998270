/*
 * Abstract Application subclass with no members that ServicesApplication extends.
 */
package app.base;

import android.app.Application;

public abstract class BaseApplication extends Application {
}
