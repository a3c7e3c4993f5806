// Stand-in for LitePal's model base class; the app's models extend it and call nothing on it.
package org.litepal.crud;

public class LitePalSupport {
}
