/*
 * Gives each presenter its own Gson instance for JSON conversion.
 */
package com.pelvovel.lg.changePackage.util;

import com.google.gson.Gson;

public class BtctBasePresenter {
    public Gson gson = new Gson();
}
