/*
 * Keeps two process-wide mutable lists in public static fields, next to a lazily created singleton
 * that itself holds no state.
 */
package com.drabetro.reporter.model;

import com.drabetro.cloud.kitchen.material.entity.KitchenMaterialEntity;

import java.util.ArrayList;
import java.util.List;

public class SuCaiUpload {
    public static List<SuCaiEntity> suCaiEntities = new ArrayList<>();
    public static List<KitchenMaterialEntity> materialEntities = new ArrayList<>();
    private static SuCaiUpload instance;
    /**
     * Creates the instance on the first call and returns the same one after that; passing null to
     * setInstance makes the next call build a new one.
     */
    public static SuCaiUpload getInstance(){
        if(instance == null){
            instance = new SuCaiUpload();
        }
        return instance;
    }

    public static void setInstance(SuCaiUpload instance) {
        SuCaiUpload.instance = instance;
    }
}
