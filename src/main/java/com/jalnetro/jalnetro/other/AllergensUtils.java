package com.jalnetro.jalnetro.other;

import android.content.res.Resources;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.AllergenBean;

import java.util.ArrayList;

/**
 * The allergen list of the allergy info screen, from res/values/allergens.xml.
 */
public class AllergensUtils {

    /**
     * One entry per allergen; every other row (colorId 1) is shaded.
     */
    public static ArrayList<AllergenBean> initAllergensData() {
        // IWaiterApplication.getInstance must already be set when this runs.
        Resources resources = IWaiterApplication.getInstance().getResources();
        String[] sections = resources.getStringArray(R.array.allergen_sections);
        String[] descriptions = resources.getStringArray(R.array.allergen_descriptions);
        ArrayList<AllergenBean> allergens = new ArrayList<>();
        for (int i = 0; i < sections.length; i++) {
            // Index 0 gets colorId 1, so rows 0, 2, 4… are shaded. descriptions must be at least
            // as long as sections, or this throws ArrayIndexOutOfBoundsException.
            allergens.add(new AllergenBean(i % 2 == 0 ? 1 : 0, sections[i], descriptions[i]));
        }
        return allergens;
    }
}
