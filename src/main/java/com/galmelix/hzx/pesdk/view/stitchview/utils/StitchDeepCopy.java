/*
 * Saves and restores template collage state across a sub-screen through static fields shared by
 * every caller. copyFromOrigin reads each cell plus the gap, corner, border, gradualness and
 * background settings out of a TemplateHelper. copyToOrigin writes them back, and release drops
 * the backup so a later copyToOrigin does nothing. Only one backup exists at a time, and a second
 * copyFromOrigin replaces the first.
 */
package com.galmelix.hzx.pesdk.view.stitchview.utils;

import com.galmelix.hzx.pesdk.view.stitchview.function.template.Vessel;

import java.util.ArrayList;

/**
 * Backup of the template collage state taken before a sub-screen (border, aspect, background)
 * opens: copies of the cells and the gap, corner and border settings. copyToOrigin puts the backup
 * back (the caller re-attaches the cell listeners); the background is backed up by TemplateHelper.
 */
public class StitchDeepCopy {

    private static ArrayList<Vessel> sVessels;
    private static float sGap;
    private static float sRadius;
    private static int sBorderProgress;
    private static int sRadiusProgress;
    private static int sGradualnessProgress;
    private static float sGradualnessWidth;
    private static boolean sBorderVisible;
    private static boolean sColorBackground;
    /**
     * Guards copyToOrigin. copyFromOrigin sets it and release clears it.
     */
    private static boolean sHasBackup;

    public static void copyFromOrigin(TemplateHelper helper) {
        ArrayList<Vessel> vessels = helper.getVessels();
        // Builds a new list each time, so a null list from the helper still leaves an empty,
        // non-null backup.
        sVessels = new ArrayList<>();
        if (vessels != null) {
            for (Vessel vessel : vessels) {
                sVessels.add(new Vessel(vessel));
            }
        }
        sGap = helper.getGap();
        sRadius = helper.getRadius();
        sBorderProgress = helper.getBorderProgress();
        sRadiusProgress = helper.getRadiusProgress();
        sGradualnessProgress = helper.getGradualnessProgress();
        sGradualnessWidth = helper.getGradualnessWidth();
        sBorderVisible = helper.getBorderVisible();
        sColorBackground = helper.isDrawColorBackground();
        sHasBackup = true;
    }

    public static void copyToOrigin(TemplateHelper helper) {
        if (!sHasBackup) {
            return;
        }
        // Builds new Vessel objects from the backup rather than passing sVessels itself, so the
        // list the helper receives is never the backup list. The same backup can be restored
        // again.
        ArrayList<Vessel> restored = new ArrayList<>(sVessels.size());
        for (Vessel vessel : sVessels) {
            restored.add(new Vessel(vessel));
        }
        helper.setVessels(restored);
        helper.updateGap(sGap);
        helper.updateRadius(sRadius);
        helper.updateBorderProgress(sBorderProgress);
        helper.updateRadiusProgress(sRadiusProgress);
        helper.updateGradualnessProgress(sGradualnessProgress);
        helper.setGradualnessWidth(sGradualnessWidth);
        helper.setBorderVisible(sBorderVisible);
        helper.changeBackgroundDrawColor(sColorBackground);
    }

    public static void release() {
        sVessels = null;
        sHasBackup = false;
    }
}
