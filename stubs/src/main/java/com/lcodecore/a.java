/*
 * Stand-in for the lcodecore label library's label item, under the shrunk name the app uses: the
 * id and the shown name of one label.
 */
package com.lcodecore;

public interface a {
    String getId();

    String getName();
}
