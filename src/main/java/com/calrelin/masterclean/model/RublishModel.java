/*
 * Bundles a list of junk groups with nested lists of child items, plus a flag that starts false.
 */
package com.calrelin.masterclean.model;

import java.util.List;

public class RublishModel {

    public List<RublishGroupModel> groupModels;
    public List<List<RublishChildModel>> childModels;
    public boolean isOnlyBigFile = false;

}
