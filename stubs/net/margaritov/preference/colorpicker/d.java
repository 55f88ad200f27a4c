// Stand-in for an outside colour picker library: the listener that receives the chosen colour.
package net.margaritov.preference.colorpicker;

public interface d {
    void a(int color);
}
