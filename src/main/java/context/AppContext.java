/*
 * An empty class that declares no fields or methods.
 */
package context;

public class AppContext {
}
