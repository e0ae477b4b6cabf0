/*
 * Callback interface with one method, exitByCp, taking no arguments.
 */
package fly.fish.open.impl;

public interface AExitListener {
    void exitByCp();
}
