// Stand-in for com.koolio.library.FontList (Downloadable Font List), which is not served: instead of
// the web font catalogue it lists the font files (.ttf/.otf) of the given folders, grouped into
// families by the name before the first '-' ("Roboto-Bold.ttf": family Roboto, variant Bold).
// Serializable, as it is handed between activities.
package com.koolio.library;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FontList implements Serializable {

    private final ArrayList<String> families = new ArrayList<>();
    private final ArrayList<ArrayList<String>> variants = new ArrayList<>();
    private final ArrayList<ArrayList<String>> files = new ArrayList<>();

    public FontList(File... folders) {
        TreeMap<String, TreeMap<String, String>> found = new TreeMap<>();
        for (File folder : folders) {
            File[] list = folder.listFiles();
            if (list == null) continue;
            for (File file : list) {
                String name = file.getName();
                String lower = name.toLowerCase();
                if (!lower.endsWith(".ttf") && !lower.endsWith(".otf")) continue;
                String base = name.substring(0, name.length() - 4);
                int dash = base.indexOf('-');
                String family = dash > 0 ? base.substring(0, dash) : base;
                String variant = dash > 0 ? base.substring(dash + 1) : "Regular";
                if (!found.containsKey(family)) found.put(family, new TreeMap<String, String>());
                found.get(family).put(variant, file.getAbsolutePath());
            }
        }
        for (Map.Entry<String, TreeMap<String, String>> family : found.entrySet()) {
            families.add(family.getKey());
            variants.add(new ArrayList<>(family.getValue().keySet()));
            files.add(new ArrayList<>(family.getValue().values()));
        }
    }

    public List<String> getFontFamilyList() {
        return families;
    }

    public List<String> getFontVariantList(int family) {
        return variants.get(family);
    }

    public String getFontFile(int family, int variant) {
        return files.get(family).get(variant);
    }
}
