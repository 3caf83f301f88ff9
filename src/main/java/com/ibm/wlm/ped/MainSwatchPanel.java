package com.ibm.wlm.ped;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.UIManager;

/**
 * The panel for displaying the main color palate
 * 
 */
@SuppressWarnings("serial")
class MainSwatchPanel extends SwatchPanel
{

    /**
     * Initializes constants.
     */
    protected void initValues()
    {
        // UIManager returns null when the look and feel defines no such key.
        swatchSize = UIManager.getDimension("ColorChooser.swatchesSwatchSize");
        // 6 x 9 gives 54 swatches, matching the 54 colors in the table.
        numSwatches = new Dimension(6, 9);
        gap = new Dimension(1, 1);
    }

    /**
     * Initializes the swatch colors from the static RGB array.
     */
    protected void initColors()
    {
        int[] rawValues = initRawValues();
        int rawCount = rawValues.length;
        // Integer division turns the 162 values into 54 colors. A trailing incomplete triple would
        // be dropped.
        int numColors = rawCount / 3;

        colors = new Color[numColors];
        for (int i = 0; i < numColors; i++)
        {
            // Color i uses entries 3i, 3i+1 and 3i+2, so for i = 1 that is 255, 205, 205. Each
            // value must be 0 to 255, or the Color constructor throws IllegalArgumentException.
            colors[i] = new Color(rawValues[i * 3],
                    rawValues[i * 3 + 1], 
                    rawValues[i * 3 + 2]);
        }
    }


    /**
     * Initializes the array of raw RGB values of the swatch colors,
     * three consecutive entries (red, green, blue) per color.
     *
     * @return  The raw RGB values.
     */
    private int[] initRawValues()
    {

        // Entries come strictly in red, green, blue order, so adding or removing one value shifts
        // every later color. Keep the total a multiple of 3 and the color count equal to the 6 x 9
        // set in initValues.
        int[] rawValues = {
            255,   //255) R
            205,   //205) G
            255,   //255) B
            255,
            205,   //205) G
            205,
            255,
            205,
            155,   //155) B
            255,
            205,
            105,   //105) B
            255,
            205,
             55,
            255,
            205,
              5,   //  5) B
            255,
            230,
            255,   //255) B
            255,
            230,
            205,
            255,
            230,
            155,   //155) B
            255,
            230,
            105,   //105) B
            255,
            230,
             55,
            255,
            230,
              5,   //  5) B
            255,   //255) R
            255,   //255) G
            255,   //255) B
            255,   //255) R
            255,   //255) G
            205,   //205) B
            255,   //255) R
            255,   //255) G
            155,   //155) B
            255,   //255) R
            255,   //255) G
            105,   //105) B
            255,   //255) R
            255,   //255) G
             55,   // 55) B
            255,   //255) R
            255,   //255) G
              5,   //  5) B
            240,   //240) R
            240,   //240) G
            225,   //225) B
            240,   //240) R
            240,   //240) G
            180,   //180) B
            230,   //230) R
            230,   //230) G
            155,   //155) B
            230,   //230) R
            230,   //230) G
            105,   //105) B
            230,   //230) R
            230,   //230) G
             55,   // 55) B
            230,   //230) R
            230,   //230) G
              5,   //  5) B
            230,   //230) R
            255,   //255) G
            255,   //255) B
            230,   //230) R
            255,   //255) G
            205,   //205) B
            230,   //230) R
            255,   //255) G
            155,   //155) B
            230,   //230) R
            255,   //255) G
            105,   //105) B
            230,   //230) R
            255,   //255) G
             55,   // 55) B
            230,   //230) R
            255,   //255) G
              5,   //  5) B
            205,   //205) R
            255,   //255) G
            255,   //255) B
            205,
            255,   //255) G
            205,   //205) B
            205,   //205) R
            255,   //255) G
            155,   //155) B
            205,   //205) R
            255,   //255) G
            105,   //105) B
            205,   //205) R
            255,   //255) G
             55,   // 55) B
            205,   //205) R
            255,   //255) G
              5,   //  5) B
            220,   //220) R
            220,   //220) G
            220,   //220) B
            205,   //205) R
            205,   //205) G
            255,   //255) B
            205,   //205) R
            205,   //205) G
            205,   //205) B
            205,   //205) R
            205,   //205) G
            155,   //155) B
            205,   //205) R
            205,   //205) G
            105,   //105) B
            220,   //220) R
            220,   //220) G
            100,   //100) B
            230,   //230) R
            230,   //230) G
            205,   //205) B
            205,   //205) R
            200,   //200) G
            225,   //225) B
            205,   //205) R
            190,   //190) G
            225,   //225) B
            205,   //205) R
            180,   //180) G
            255,   //255) B
            205,   //205) R
            180,   //180) G
            205,   //205) B
            205,   //205) R
            180,   //180) G
            155,   //155) B
            210,   //210) R
            240,   //240) G
            215,   //215) B
            175,   //175) R
            255,   //255) G
            230,   //230) B
            175,   //175) R
            230,   //230) G
            255,   //255) B
            175,   //175) R
            210,   //210) G
            205,   //205) B
            180,   //180) R
            180,   //180) G
            255,   //255) B
            180,   //180) R
            180,   //180) G
            215    //215) B
            };
        // The initializer builds a new array on every call, so each caller gets its own array.
        return rawValues;
    }

}
