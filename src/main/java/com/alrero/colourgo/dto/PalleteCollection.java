/*
 * Serves named colour palettes from one static TreeMap that is keyed by palette name and shared by
 * every instance. On its first call, getInstance creates the singleton and then fills the map with
 * five palettes of twelve hex colour strings each. The getters read that map after this. Code that
 * uses the public constructor without ever calling getInstance sees an empty map. setCollection
 * swaps the shared map for all instances at once.
 */
package com.alrero.colourgo.dto;

import java.util.ArrayList;
import java.util.TreeMap;

public class PalleteCollection {

    private static PalleteCollection instance = null;

    /**
     * Static, so every instance, including ones made through the public constructor, reads and
     * writes this same map. As a TreeMap it iterates keys alphabetically: cold-magic,
     * delicate-kingdom, falling-leaves, flowery-blossom, hot-sand.
     */
    private static TreeMap<String, ArrayList<PaletteItem>> collection = new TreeMap<String, ArrayList<PaletteItem>>();

    /**
     * Does not fill the palettes. Only the first call to getInstance fills them.
     */
    public PalleteCollection() {}

    /**
     * The fill runs once, right after the singleton is assigned, so later calls skip it. If
     * setCollection ran before that first call, the five palettes are added into the replacement
     * map.
     */
    public static PalleteCollection getInstance() {
        if (instance == null) {
            instance = new PalleteCollection();
            initPallete();
        }
        return instance;
    }

    /**
     * Builds each list and stores it under a fixed key. Calling put with an existing key replaces
     * that palette's list, so running this again would leave the same five entries.
     */
    private static void initPallete() {
        ArrayList<PaletteItem> delicateKingdom = new ArrayList<PaletteItem>();
        delicateKingdom.add(new PaletteItem("#FFD4E5")); // pink
        delicateKingdom.add(new PaletteItem("#D4FEEA")); // mint
        delicateKingdom.add(new PaletteItem("#EECBFF")); // purple
        delicateKingdom.add(new PaletteItem("#FEFDA3")); // butter
        delicateKingdom.add(new PaletteItem("#DBDCFF")); // lilac
        delicateKingdom.add(new PaletteItem("#FFB3BA")); // salmon
        delicateKingdom.add(new PaletteItem("#FFDFBA")); // peach
        delicateKingdom.add(new PaletteItem("#BAE1FF")); // sky blue
        delicateKingdom.add(new PaletteItem("#F5A26F")); // apricot
        delicateKingdom.add(new PaletteItem("#ED6D79")); // watermelon
        delicateKingdom.add(new PaletteItem("#71E096")); // dill
        delicateKingdom.add(new PaletteItem("#90D4F7")); // sky
        // Hyphenated lowercase keys like this one are what getPaletteCollection expects. Any other
        // spelling returns null.
        collection.put("delicate-kingdom", delicateKingdom);

        ArrayList<PaletteItem> fallingLeaves = new ArrayList<PaletteItem>();
        fallingLeaves.add(new PaletteItem("#5A5B2E"));
        fallingLeaves.add(new PaletteItem("#5A3213"));
        fallingLeaves.add(new PaletteItem("#E26910"));
        fallingLeaves.add(new PaletteItem("#A99C4E"));
        fallingLeaves.add(new PaletteItem("#7C2132"));
        fallingLeaves.add(new PaletteItem("#FFB206"));
        fallingLeaves.add(new PaletteItem("#E3AF5A"));
        fallingLeaves.add(new PaletteItem("#CC1C00")); // vermilion
        fallingLeaves.add(new PaletteItem("#BBA494")); // rosy brown
        fallingLeaves.add(new PaletteItem("#AD6A10")); // copper
        fallingLeaves.add(new PaletteItem("#8E8506")); // dark yellow
        fallingLeaves.add(new PaletteItem("#3E3936")); // charcoal
        collection.put("falling-leaves", fallingLeaves);

        ArrayList<PaletteItem> coldMagic = new ArrayList<PaletteItem>();
        coldMagic.add(new PaletteItem("#302654")); // midnight
        coldMagic.add(new PaletteItem("#6F4786")); // plum
        coldMagic.add(new PaletteItem("#4A5981")); // jeans
        coldMagic.add(new PaletteItem("#84A5B8")); // sky
        coldMagic.add(new PaletteItem("#B3DAF1")); // sky mist
        coldMagic.add(new PaletteItem("#BF608A")); // pink rose
        coldMagic.add(new PaletteItem("#BB2D7B")); // pink azalea
        coldMagic.add(new PaletteItem("#A07D83")); // pink mauve
        coldMagic.add(new PaletteItem("#FAE9F1")); // bubblegum
        coldMagic.add(new PaletteItem("#E1F5FE")); // blizzard
        coldMagic.add(new PaletteItem("#3393CD")); // sky blue
        coldMagic.add(new PaletteItem("#872C5A"));
        collection.put("cold-magic", coldMagic);


        ArrayList<PaletteItem> hotSand = new ArrayList<PaletteItem>();
        hotSand.add(new PaletteItem("#FE4E50")); // coral
        hotSand.add(new PaletteItem("#FC9139")); // burnt orange
        hotSand.add(new PaletteItem("#FD8A5E")); // fiesta
        hotSand.add(new PaletteItem("#FBD528"));
        hotSand.add(new PaletteItem("#F9A7B7")); // pink carnation
        hotSand.add(new PaletteItem("#F95573"));
        hotSand.add(new PaletteItem("#C4E356"));
        hotSand.add(new PaletteItem("#00FFFF")); // aqua
        hotSand.add(new PaletteItem("#00BFAF")); // teal
        hotSand.add(new PaletteItem("#70E6F2")); // sparkling sea
        hotSand.add(new PaletteItem("#16B6D1")); // haywire blue
        hotSand.add(new PaletteItem("#236E97")); // cerulean
        collection.put("hot-sand", hotSand);

        ArrayList<PaletteItem> floweryBlossom = new ArrayList<PaletteItem>();
        floweryBlossom.add(new PaletteItem("#F9F99A"));
        floweryBlossom.add(new PaletteItem("#78BF6F"));
        floweryBlossom.add(new PaletteItem("#EC597E"));
        floweryBlossom.add(new PaletteItem("#DD2116"));
        floweryBlossom.add(new PaletteItem("#EF717F"));
        floweryBlossom.add(new PaletteItem("#A4609B"));
        floweryBlossom.add(new PaletteItem("#75489B"));
        floweryBlossom.add(new PaletteItem("#AA9FC8"));
        floweryBlossom.add(new PaletteItem("#70C465"));
        floweryBlossom.add(new PaletteItem("#6AC095"));
        floweryBlossom.add(new PaletteItem("#4FA8D0"));
        floweryBlossom.add(new PaletteItem("#A2C2BD"));
        collection.put("flowery-blossom", floweryBlossom);

    }

    /**
     * Returns the live shared map, so changes made by a caller affect every user of the class.
     */
    public TreeMap<String, ArrayList<PaletteItem>> getCollection() {
        return collection;
    }

    /**
     * Replaces the static map for all instances, not just this one. A null argument would make the
     * later getters fail when they use the map.
     */
    public void setCollection(TreeMap<String, ArrayList<PaletteItem>> collection) {
        PalleteCollection.collection = collection;
    }

    /**
     * Returns the stored list itself, or null for an unknown name. A null name throws
     * NullPointerException, because the TreeMap uses natural key ordering.
     */
    public ArrayList<PaletteItem> getPaletteCollection(String name) {
        return collection.get(name);
    }

}
