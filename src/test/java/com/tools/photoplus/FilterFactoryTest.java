package com.tools.photoplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CurveFilter;
import unnamed.FilterFactory;
import unnamed.ImageFilter;
import unnamed.PipFrameFilter;

/** FilterFactory builds the filter of each type with that type's settings. */
@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {

    @Test
    public void createFilterGivesTheTypesFilterWithItsSettings() {
        Context ctx = RuntimeEnvironment.getApplication();

        ImageFilter curve = FilterFactory.createFilter(ctx, FilterFactory.FilterType.BEAUTYCAM_FILTER_SATURNRINGS_1);
        assertEquals(CurveFilter.class, curve.getClass());
        PointF[][] curves = ((CurveFilter) curve).getCurves();
        assertEquals(3, curves[0].length);          // rgb: the midtones lifted
        assertEquals(183f / 255f, curves[0][1].y, 1e-6);
        assertEquals(2, curves[1].length);          // red untouched
        assertEquals(4, curves[3].length);          // blue shaped by two points
        assertEquals(72f / 255f, curves[3][1].x, 1e-6);

        ImageFilter pip = FilterFactory.createFilter(ctx, FilterFactory.FilterType.BEAUTYCAM_FILTER_PIP_LOVE_0);
        assertEquals(PipFrameFilter.class, pip.getClass());
        assertEquals(new Rect(0, 0, 612, 612), ((PipFrameFilter) pip).getFrameRect());
        assertEquals(new Rect(74, 124, 516, 502), ((PipFrameFilter) pip).getMaskRect());
        assertTrue(pip.isInitialized());

        assertNull(FilterFactory.createFilter(ctx, null));
    }
}
