/*
 * Maps each FilterType constant to a configured ImageFilter object built from image assets and
 * hard-coded parameters. createFilter is the entry point: it switches on the type and decodes the
 * bitmaps each branch needs through loadAssetBitmap. Most lookup branches also fetch a second
 * table through loadSkinToneLut, which prefers a skinToneLUT.jpg in the app's external files
 * directory over a bundled asset. Nothing is kept between calls, so every request decodes its
 * bitmaps again and hands back a new filter object. Constants with no matching case, including
 * every BEGIN and END marker, make createFilter return null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;

import java.io.File;
import java.io.InputStream;

/**
 * <b>类名</b> : FilterFactory
 * <p>
 * <b>描述</b> : 滤镜的工厂类，用于将滤镜对象与滤镜类型对应，生成滤镜对象
 */
public class FilterFactory {

    /**
     * Android assets文件中的位图加载，无缩放
     */
    public static Bitmap loadAssetBitmap(Context context, String assetFilePath) {

        // Stays null unless decoding succeeds. Every failure path below leaves it at this value,
        // so callers get either a Bitmap or null and never see an exception from this method.
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Turns off the decoder's density scaling, so a lookup table, frame or mask keeps the
        // pixel dimensions stored in the asset. That matters because frame and mask rectangles
        // elsewhere in this class are given in fixed pixel coordinates.
        opt.inScaled = false;
        // Asks for 32-bit ARGB pixels, eight bits per channel, so colour tables are not decoded
        // into a smaller pixel format that would lose precision.
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            // Paths are relative to the assets root, e.g. "customfilters/filter0027.png". With a
            // null context this line throws NullPointerException, and the catch below turns that
            // into a null result instead of a crash.
            InputStream is = context.getAssets().open(assetFilePath);
            // decodeStream returns null rather than throwing when the bytes are not a decodable
            // image, so a corrupt asset also ends up as null. The null second argument means no
            // padding rectangle is requested.
            bitmap = BitmapFactory.decodeStream(is, null, opt);
            // Releases the asset stream once decoding is done. The decoded Bitmap holds its own
            // pixels and no longer needs the stream.
            is.close();
        } catch (Exception e) {
            // a missing or unreadable asset yields null
        }
        // Result is the decoded bitmap, or null for a missing, unreadable or undecodable asset or
        // a null context. Each call decodes again and yields a separate Bitmap. Two calls with the
        // same path, as in the blend branches below, therefore produce two independent objects
        // with identical pixels.
        return bitmap;
    }

    /**
     * 通过滤镜类型创建对应的滤镜对象，不支持的类型返回null
     */
    public static ImageFilter createFilter(Context context, FilterType filterType) {

        // Guards both inputs before the switch. A null type would make the enum switch throw
        // NullPointerException, and a null context would make every asset load fail. Both
        // therefore return null up front, the same result as an unsupported type.
        if (filterType == null || context == null)
            return null;

        // Each case returns directly, so no branch runs into the next. The one exception is the
        // pair of stacked labels TWINKLE_FILTER_01 and _02, which share a body. Any constant
        // without a case drops out of the switch to the final return null.
        switch (filterType) {
            case BEAUTYCAM_FILTER_SOFTEN:
                // SoftenFilter receives one bitmap decoded from the assets. If that asset fails to
                // load, the constructor is handed null.
                return new SoftenFilter(loadAssetBitmap(context, "customfilters/vignette-light1.jpg"));

            case BEAUTYCAM_FILTER_LOOKUPTABLE:
                // The only lookup branch built with the no-argument constructor. No table bitmap
                // and no skin-tone table are supplied here.
                return new LookupFilter();

            case BEAUTYCAM_FILTER_LUT_ZhongXingHuang:
                // Lookup branches of this shape pass two bitmaps: the filter-specific table from
                // customfilters and the result of loadSkinToneLut. loadSkinToneLut is called once
                // per branch, so each new filter decodes its own copy of that second table. It
                // comes from external storage when present and from the bundled asset otherwise.
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0027.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_ShenHuiDu:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/shenhuidu.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_HuiZongHong:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/huizonghong.png"), loadSkinToneLut(context));

            // Asset numbers do not follow case order. HuiPiSe loads filter0026 while
            // ZhongXingHuang above loads filter0027, so read the mapping case by case rather than
            // inferring it from a pattern.
            case BEAUTYCAM_FILTER_LUT_HuiPiSe:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0026.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_HuiLanZong:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0028.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_HuangQingZi:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/huangqingzi.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_BaoFengSha:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0029.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_WuMingXi:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/wumingxi.png"), loadSkinToneLut(context));

            // HappyTogether through Chaplin use the same two-bitmap LookupFilter construction;
            // only the first asset path differs.
            case BEAUTYCAM_FILTER_LUT_HappyTogether:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0005.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_Blooming:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0014.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_BlueMoon:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0003.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_Champagne:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0011.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_Dramatic:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0004.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_Lonely:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0007.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_MoonRise:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/moonrise.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_Paparazzi:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0031.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_Smokey:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0030.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_Chaplin:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0024.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_PIP_LOVE_0: {
                // Every picture-in-picture branch follows one sequence: construct with 1.0f, hand
                // setFrameAndMask the frame bitmap with its rectangle and the mask bitmap with its
                // rectangle, then call init() before returning. Because init() comes last, it runs
                // with the frame and mask already assigned.
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                // The frame rectangle is the full square from (0,0) to (612,612) in every LOVE,
                // FASHION and FUNNY branch, and in the bottle test frame.
                Rect rect = new Rect(0, 0, 612, 612);
                // android.graphics.Rect takes left, top, right, bottom, not width and height. This
                // mask rectangle spans 516 − 74 = 442 pixels across and 502 − 124 = 378 down,
                // inside the 612-square frame.
                Rect rect1 = new Rect(74, 124, 516, 502);
                // Both bitmaps come from loadAssetBitmap, so either can be null if its asset is
                // missing. In that case setFrameAndMask is handed null for that argument.
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love0/love0.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love0/love0_mask.png"),
                        rect1);
                // Called only after setFrameAndMask, so whatever setup init() performs sees the
                // frame, the mask and both rectangles already in place.
                filter.init();
                return filter;
            }
            // Each LOVE variant keeps the same frame rectangle and changes only the mask rectangle
            // and the two paths. The paths follow pipFrame/love/loveN/loveN.png and
            // loveN_mask.png.
            case BEAUTYCAM_FILTER_PIP_LOVE_1: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask spans 541 − 61 = 480 across by 528 − 152 = 376 down.
                Rect rect1 = new Rect(61, 152, 541, 528);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love1/love1.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love1/love1_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_LOVE_2: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // 155 to 532 by 88 to 561 gives a 377 by 473 rectangle, taller than it is wide.
                Rect rect1 = new Rect(155, 88, 532, 561);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love2/love2.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love2/love2_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_LOVE_3: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 478 − 92 = 386 wide and 516 − 30 = 486 high.
                Rect rect1 = new Rect(92, 30, 478, 516);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love3/love3.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love3/love3_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_LOVE_4: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 489 − 116 = 373 wide and 521 − 158 = 363 high.
                Rect rect1 = new Rect(116, 158, 489, 521);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love4/love4.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love4/love4_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_LOVE_5: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // The mask touches the top edge (top 0) and reaches x = 610, two pixels short of
                // the frame's right edge. It is 463 wide and 461 high.
                Rect rect1 = new Rect(147, 0, 610, 461);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love5/love5.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love5/love5_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_LOVE_6: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 557 − 226 = 331 wide and 349 − 72 = 277 high, sitting in the upper right
                // of the frame.
                Rect rect1 = new Rect(226, 72, 557, 349);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love6/love6.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love6/love6_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_LOVE_7: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 606 − 117 = 489 wide and 532 − 113 = 419 high.
                Rect rect1 = new Rect(117, 113, 606, 532);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love7/love7.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love7/love7_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_LOVE_8: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 457 − 77 = 380 wide and 414 − 40 = 374 high.
                Rect rect1 = new Rect(77, 40, 457, 414);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love8/love8.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love8/love8_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_LOVE_9: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 578 − 41 = 537 wide and 542 − 96 = 446 high.
                Rect rect1 = new Rect(41, 96, 578, 542);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love9/love9.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love9/love9_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_LOVE_10: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 450 − 119 = 331 wide and 567 − 208 = 359 high.
                Rect rect1 = new Rect(119, 208, 450, 567);

                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love10/love10.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love10/love10_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_LOVE_11: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 507 − 44 = 463 wide and 593 − 75 = 518 high.
                Rect rect1 = new Rect(44, 75, 507, 593);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love11/love11.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love11/love11_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_LOVE_12: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 578 − 64 = 514 wide and 523 − 89 = 434 high.
                Rect rect1 = new Rect(64, 89, 578, 523);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love12/love12.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love12/love12_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_LOVE_13: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 463 − 153 = 310 wide and 415 − 107 = 308 high, close to square.
                Rect rect1 = new Rect(153, 107, 463, 415);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/love/love13/love13.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/love/love13/love13_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FASHION_0: {
                // FASHION branches repeat the PIP pattern, but each variant has its own folder
                // holding the fixed names fashion.png and fashion_mask.png. Only the folder tells
                // the variants apart.
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 612 − 205 = 407 wide and 609 high, starting at the top edge.
                Rect rect1 = new Rect(205, 0, 612, 609);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/fashion/fashion0/fashion.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/fashion/fashion0/fashion_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FASHION_1: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 505 − 59 = 446 wide and 454 − 125 = 329 high.
                Rect rect1 = new Rect(59, 125, 505, 454);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/fashion/fashion1/fashion.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/fashion/fashion1/fashion_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FASHION_2: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 584 − 33 = 551 wide and 437 − 159 = 278 high, a wide band across the
                // middle.
                Rect rect1 = new Rect(33, 159, 584, 437);

                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/fashion/fashion2/fashion.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/fashion/fashion2/fashion_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FASHION_3: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 596 − 148 = 448 wide and 480 − 49 = 431 high.
                Rect rect1 = new Rect(148, 49, 596, 480);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/fashion/fashion3/fashion.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/fashion/fashion3/fashion_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FASHION_4: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 499 − 93 = 406 wide and 447 − 44 = 403 high.
                Rect rect1 = new Rect(93, 44, 499, 447);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/fashion/fashion4/fashion.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/fashion/fashion4/fashion_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FASHION_5: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 451 − 90 = 361 wide and 541 − 61 = 480 high.
                Rect rect1 = new Rect(90, 61, 451, 541);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/fashion/fashion5/fashion.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/fashion/fashion5/fashion_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FASHION_6: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 525 − 40 = 485 wide and 489 − 48 = 441 high.
                Rect rect1 = new Rect(40, 48, 525, 489);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/fashion/fashion6/fashion.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/fashion/fashion6/fashion_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FASHION_7: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask spans x from 92 to 613 and y from 0 to 377, i.e. 521 by 377.
                Rect rect1 = new Rect(92, 0, 613, 377);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/fashion/fashion7/fashion.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/fashion/fashion7/fashion_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FASHION_8: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // The mask starts at the origin and covers the left 410 columns over the full 612
                // height.
                Rect rect1 = new Rect(0, 0, 410, 612);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/fashion/fashion8/fashion.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/fashion/fashion8/fashion_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FASHION_9: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 448 − 97 = 351 wide and 579 − 160 = 419 high.
                Rect rect1 = new Rect(97, 160, 448, 579);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/fashion/fashion9/fashion.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/fashion/fashion9/fashion_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FASHION_10: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 533 − 113 = 420 wide and covers the full 612 height.
                Rect rect1 = new Rect(113, 0, 533, 612);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/fashion/fashion10/fashion.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/fashion/fashion10/fashion_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            // There is no FASHION_11 constant or case; FASHION_12 follows FASHION_10 directly.
            case BEAUTYCAM_FILTER_PIP_FASHION_12: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 546 − 64 = 482 wide and 551 − 76 = 475 high.
                Rect rect1 = new Rect(64, 76, 546, 551);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/fashion/fashion12/fashion.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/fashion/fashion12/fashion_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FUNNY_1: {
                // FUNNY numbering starts at 1. Each variant's folder holds funny.png and
                // funny_mask.png, the same pattern as the fashion folders.
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 386 − 27 = 359 wide and 452 − 132 = 320 high, toward the left side.
                Rect rect1 = new Rect(27, 132, 386, 452);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/funny/funny1/funny.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/funny/funny1/funny_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FUNNY_2: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 478 − 92 = 386 wide and 479 − 93 = 386 high, an exact square.
                Rect rect1 = new Rect(92, 93, 478, 479);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/funny/funny2/funny.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/funny/funny2/funny_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FUNNY_3: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 572 − 37 = 535 wide and 612 − 121 = 491 high, reaching the frame's
                // bottom edge.
                Rect rect1 = new Rect(37, 121, 572, 612);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/funny/funny3/funny.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/funny/funny3/funny_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FUNNY_4: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is a 331 by 331 square, from (123,146) to (454,477).
                Rect rect1 = new Rect(123, 146, 454, 477);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/funny/funny4/funny.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/funny/funny4/funny_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FUNNY_5: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is a 407 by 407 square, from (117,58) to (524,465).
                Rect rect1 = new Rect(117, 58, 524, 465);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/funny/funny5/funny.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/funny/funny5/funny_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FUNNY_6: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 389 − 152 = 237 wide and 500 − 153 = 347 high, the narrowest mask in the
                // FUNNY group.
                Rect rect1 = new Rect(152, 153, 389, 500);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/funny/funny6/funny.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/funny/funny6/funny_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FUNNY_7: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 587 − 154 = 433 wide and 586 − 158 = 428 high.
                Rect rect1 = new Rect(154, 158, 587, 586);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/funny/funny7/funny.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/funny/funny7/funny_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FUNNY_8: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is a 284 by 284 square, from (163,187) to (447,471).
                Rect rect1 = new Rect(163, 187, 447, 471);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/funny/funny8/funny.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/funny/funny8/funny_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FUNNY_9: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 470 − 175 = 295 wide and 514 − 122 = 392 high.
                Rect rect1 = new Rect(175, 122, 470, 514);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/funny/funny9/funny.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/funny/funny9/funny_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FUNNY_10: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 487 − 120 = 367 wide and 498 − 88 = 410 high.
                Rect rect1 = new Rect(120, 88, 487, 498);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/funny/funny10/funny.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/funny/funny10/funny_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_PIP_FUNNY_11: {
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask is 529 − 60 = 469 wide and 472 − 119 = 353 high.
                Rect rect1 = new Rect(60, 119, 529, 472);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/funny/funny11/funny.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/funny/funny11/funny_mask.png"),
                        rect1);
                filter.init();
                return filter;
            }
            case BEAUTYCAM_FILTER_MF1: {
                // MultiFrameFilter branches pass only the skin-tone table to the constructor and
                // load no filter-specific asset. MF1 through MF9 then select styles 1 through 9 in
                // order.
                MultiFrameFilter mf = new MultiFrameFilter(loadSkinToneLut(context));
                // setStyle runs after construction. The style number is the only thing that
                // differs among the nine MF branches.
                mf.setStyle(1);
                return mf;
            }
            case BEAUTYCAM_FILTER_MF2: {
                MultiFrameFilter mf = new MultiFrameFilter(loadSkinToneLut(context));
                mf.setStyle(2);
                return mf;
            }

            case BEAUTYCAM_FILTER_MF3: {
                MultiFrameFilter mf = new MultiFrameFilter(loadSkinToneLut(context));
                mf.setStyle(3);
                return mf;
            }
            case BEAUTYCAM_FILTER_MF4: {
                MultiFrameFilter mf = new MultiFrameFilter(loadSkinToneLut(context));
                mf.setStyle(4);
                return mf;
            }

            case BEAUTYCAM_FILTER_MF5: {
                MultiFrameFilter mf = new MultiFrameFilter(loadSkinToneLut(context));
                mf.setStyle(5);
                return mf;
            }
            case BEAUTYCAM_FILTER_MF6: {
                MultiFrameFilter mf = new MultiFrameFilter(loadSkinToneLut(context));
                mf.setStyle(6);
                return mf;
            }
            case BEAUTYCAM_FILTER_MF7: {
                MultiFrameFilter mf = new MultiFrameFilter(loadSkinToneLut(context));
                mf.setStyle(7);
                return mf;
            }
            case BEAUTYCAM_FILTER_MF8: {
                MultiFrameFilter mf = new MultiFrameFilter(loadSkinToneLut(context));
                mf.setStyle(8);
                return mf;
            }
            case BEAUTYCAM_FILTER_MF9: {
                MultiFrameFilter mf = new MultiFrameFilter(loadSkinToneLut(context));
                mf.setStyle(9);
                // The MF_BEGIN and MF_END markers have no case, so they return null rather than a
                // style 0 or 10.
                return mf;
            }

            case BEAUTYCAM_FILTER_BLEND:
                // BlendFilter is built with no arguments and no assets.
                return new BlendFilter();

            case BEAUTYCAM_FILTER_LOMO: {
                // BlendModeFilter takes a lookup table in its constructor; for LOMO it is
                // lookup_classiclomo.png.
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/lookup_classiclomo.png"));
                // The same blend image is decoded twice, once here and once for setBlendTexture
                // below, so the filter receives two separate Bitmap objects with identical pixels.
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/lomoclassic.jpg"));
                // LOMO and OLDTIME use Multiply mode. The LIGHT branches below use Screen or
                // Lighten instead.
                bf.setBlendMode(BlendMode.BlendModeMultiply);
                // The first argument is false here and in most blend branches; only City, Novel
                // and Poem pass true. The second argument is null in every BlendModeFilter branch.
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/lomoclassic.jpg"));
                // LOMO and OLDTIME never call setBlendMix, so they keep whatever mix
                // BlendModeFilter starts with. The LIGHT branches set the mix explicitly.
                return bf;
            }
            case BEAUTYCAM_FILTER_OLDTIME: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/lookup_earlybird.png"));
                // OLDTIME pairs the earlybird lookup table with earlybird_mask.png as its blend
                // image, also decoded twice.
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/earlybird_mask.png"));
                bf.setBlendMode(BlendMode.BlendModeMultiply);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/earlybird_mask.png"));
                return bf;
            }

            case BEAUTYCAM_FILTER_OLDFILM: {
                // OldFilmFilter has no constructor arguments. Its film image, blend mode, texture
                // and mix are each set through a separate call.
                OldFilmFilter of = new OldFilmFilter();
                of.setFilmBitmap(loadAssetBitmap(context, "customfilters/oldphoto.jpg"));
                of.setFilmBlendMode(BlendMode.BlendModeMultiply);
                // As in the blend branches, the film image is decoded a second time for the
                // texture call, with false and null as the first two arguments.
                of.setFilmTexture(false, null, loadAssetBitmap(context, "customfilters/oldphoto.jpg"));
                // Mix is 1.0f, the same value the Beam through LIGHT_7 branches use.
                of.setFilmMix(1.0f);
                return of;
            }

            case BEAUTYCAM_FILTER_OLDFILM_2: {
                OldFilmFilter of = new OldFilmFilter();
                // OLDFILM_2 differs from OLDFILM only in its image asset, old.jpg instead of
                // oldphoto.jpg.
                of.setFilmBitmap(loadAssetBitmap(context, "customfilters/old.jpg"));
                of.setFilmBlendMode(BlendMode.BlendModeMultiply);
                of.setFilmTexture(false, null, loadAssetBitmap(context, "customfilters/old.jpg"));
                of.setFilmMix(1.0f);
                return of;
            }

            case BEAUTYCAM_FILTER_LIGHT_Beam: {
                // Every LIGHT branch passes the same table, filter0021.png, to BlendModeFilter;
                // QINGSHUANG loads that file too as its LookupFilter table. The LIGHT variants
                // differ only in blend image, mode, texture flag and mix.
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light1.jpg"));
                // Beam, Sunshine, Glass, City, Novel, Poem, Flower, Texture, LIGHT_11, Ink and
                // LIGHT_13 use Screen. Firework, Disco, Galaxy and LIGHT_7 use Lighten.
                bf.setBlendMode(BlendMode.BlendModeScreen);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/blend_light1.jpg"));
                // The first seven LIGHT branches, Beam through LIGHT_7, set a mix of 1.0f.
                bf.setBlendMix(1.0f);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_Sunshine: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light2.jpg"));
                bf.setBlendMode(BlendMode.BlendModeScreen);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/blend_light2.jpg"));
                bf.setBlendMix(1.0f);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_Glass: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light3.jpg"));
                bf.setBlendMode(BlendMode.BlendModeScreen);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/blend_light3.jpg"));
                bf.setBlendMix(1.0f);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_Firework: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light4.jpg"));
                // Firework is the first of four consecutive branches using Lighten instead of
                // Screen.
                bf.setBlendMode(BlendMode.BlendModeLighten);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/blend_light4.jpg"));
                bf.setBlendMix(1.0f);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_Disco: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light5.jpg"));
                bf.setBlendMode(BlendMode.BlendModeLighten);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/blend_light5.jpg"));
                bf.setBlendMix(1.0f);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_Galaxy: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light6.jpg"));
                bf.setBlendMode(BlendMode.BlendModeLighten);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/blend_light6.jpg"));
                bf.setBlendMix(1.0f);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_7: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light7.jpg"));
                bf.setBlendMode(BlendMode.BlendModeLighten);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/blend_light7.jpg"));
                bf.setBlendMix(1.0f);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_City: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light_city.jpg"));
                bf.setBlendMode(BlendMode.BlendModeScreen);
                // City passes true as the first texture argument. Only City, Novel and Poem do so.
                bf.setBlendTexture(true, null, loadAssetBitmap(context, "customfilters/blend_light_city.jpg"));
                // (float) 0.7 narrows a double literal to float, the same value as 0.7f. City and
                // Novel use 0.7; Poem, Flower, Texture, LIGHT_11 and Ink use 0.5; LIGHT_13 uses
                // 0.6.
                bf.setBlendMix((float) 0.7);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_Novel: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light_novel.jpg"));
                bf.setBlendMode(BlendMode.BlendModeScreen);
                bf.setBlendTexture(true, null, loadAssetBitmap(context, "customfilters/blend_light_novel.jpg"));
                bf.setBlendMix((float) 0.7);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_Poem: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light_poem.jpg"));
                bf.setBlendMode(BlendMode.BlendModeScreen);
                bf.setBlendTexture(true, null, loadAssetBitmap(context, "customfilters/blend_light_poem.jpg"));
                bf.setBlendMix((float) 0.5);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_Flower: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                // Flower loads blend_light_flower1.jpg, while the Texture branch below loads
                // blend_light_flower2.jpg.
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light_flower1.jpg"));
                bf.setBlendMode(BlendMode.BlendModeScreen);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/blend_light_flower1.jpg"));
                bf.setBlendMix((float) 0.5);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_Texture: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light_flower2.jpg"));
                bf.setBlendMode(BlendMode.BlendModeScreen);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/blend_light_flower2.jpg"));
                bf.setBlendMix((float) 0.5);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_11: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light_green.jpg"));
                bf.setBlendMode(BlendMode.BlendModeScreen);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/blend_light_green.jpg"));
                bf.setBlendMix((float) 0.5);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_Ink: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light_ink.jpg"));
                bf.setBlendMode(BlendMode.BlendModeScreen);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/blend_light_ink.jpg"));
                bf.setBlendMix((float) 0.5);
                return bf;
            }
            case BEAUTYCAM_FILTER_LIGHT_13: {
                BlendModeFilter bf = new BlendModeFilter(loadAssetBitmap(context, "customfilters/filter0021.png"));
                bf.setBlendBitmap(loadAssetBitmap(context, "customfilters/blend_light_oil.jpg"));
                bf.setBlendMode(BlendMode.BlendModeScreen);
                bf.setBlendTexture(false, null, loadAssetBitmap(context, "customfilters/blend_light_oil.jpg"));
                // LIGHT_13 is the only blend branch with a 0.6 mix.
                bf.setBlendMix((float) 0.6);
                return bf;
            }

            case BEAUTYCAM_FILTER_PIPCAMERA_TEST: {
                // The test frame uses bottle.png and bottle_mask.png from the pipFrame root rather
                // than a themed subfolder.
                PipFrameFilter filter = new PipFrameFilter(1.0f);
                Rect rect = new Rect(0, 0, 612, 612);
                // Mask spans 335 − 59 = 276 across and 612 − 30 = 582 down, reaching the frame's
                // bottom edge.
                Rect rect1 = new Rect(59, 30, 335, 612);
                filter.setFrameAndMask(
                        loadAssetBitmap(context, "pipFrame/bottle.png"),
                        rect,
                        loadAssetBitmap(context, "pipFrame/bottle_mask.png"),
                        rect1);
                // Returns without the init() call that the other PipFrameFilter branches make
                // after setFrameAndMask.
                return filter;
            }

            case BEAUTYCAM_FILTER_LUT_LIANGBAI:
                // LIANGBAI through TEST_06, and the later LUT and LOOKUP constants, share the
                // two-bitmap LookupFilter shape; only the first asset path changes.
                return new LookupFilter(loadAssetBitmap(context, "customfilters/00_lb.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_MENGLONG:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0009.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_TIANMI:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0001.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_ABAO:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0002.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_ABAO_EARTH:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/Earth.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_ABAO_FAIR:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/Fair.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_ABAO_LIBRA:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0019.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_XIARI:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter_3.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_QINGXIN:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0022.png"), loadSkinToneLut(context));
            // QINGSHUANG's table is filter0021.png, the same asset every LIGHT blend branch passes
            // to BlendModeFilter.
            case BEAUTYCAM_FILTER_LUT_QINGSHUANG:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0021.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_LIANGLI:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/04_rg.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_XIAOQINGXIN:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0020.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_LUANFENG:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0006.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_JINGMI:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0010.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_HEIBAI:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0025.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_HK:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/HK_1.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_PINK:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/Pink_1.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_TOKYO:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/Tokyo.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_B612_01:
                // B612_01 to _05 load B612_10001 to B612_10005 in order.
                return new LookupFilter(loadAssetBitmap(context, "customfilters/B612_10001.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_B612_02:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/B612_10002.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_B612_03:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/B612_10003.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_B612_04:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/B612_10004.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_B612_05:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/B612_10005.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_B612_06:
                // B612_06 to _10 reuse the assets of _01 to _05 (06 takes 10001, 07 takes 10002
                // and so on). Each such pair yields filters built from the same two tables.
                return new LookupFilter(loadAssetBitmap(context, "customfilters/B612_10001.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_B612_07:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/B612_10002.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_B612_08:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/B612_10003.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_B612_09:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/B612_10004.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_B612_10:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/B612_10005.png"), loadSkinToneLut(context));

            case BBEAUTYCAM_FILTER_LUT_UNA:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0023.png"), loadSkinToneLut(context));


            case BEAUTYCAM_FILTER_LUT_TEST_01:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0013.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_TEST_02:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0018.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_TEST_03:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup_test03.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_TEST_04:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0015.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_TEST_05:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0016.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_TEST_06:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0017.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_DREAM:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0008.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_ROSY:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter0012.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_Angel:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/filter_4.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_Gorgeous:
                // Gorgeous is the only branch that loads its table from curveMapping rather than
                // customfilters.
                return new LookupFilter(loadAssetBitmap(context, "curveMapping/lookup_brannan.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_NEW_0:
                // NEW_* asset names begin with a hyphen, '-lookup-0.png' through '-lookup-12.png'.
                // The path string must match the file name exactly, hyphen included.
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-0.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_NEW_1:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-1.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_NEW_2:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-2.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_NEW_3:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-3.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_NEW_4:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-4.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_NEW_5:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-5.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_NEW_6:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-6.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_NEW_7:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-7.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_NEW_8:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-8.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_NEW_9:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-9.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_NEW_10:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-10.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_NEW_11:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-11.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_NEW_12:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-12.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LUT_NEW_WHITE1:
                // The three WHITE tables follow the same pattern, '-lookup-white1.png' to
                // '-lookup-white3.png'.
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-white1.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_NEW_WHITE2:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-white2.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LUT_NEW_WHITE3:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/-lookup-white3.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_VIGNETEE_GAUSSIANBLUR: {
                // VignetteBlurFilter takes its vignette image in the constructor. The branch then
                // enables the vignette and sets its intensity to 1.0f before returning.
                VignetteBlurFilter filter = new VignetteBlurFilter(loadAssetBitmap(context, "customfilters/instagram_vignette1.jpg"));
                filter.setVignetteEnabled(true);
                filter.setVignetteIntensity(1.0f);
                return filter;
            }

            case BEAUTYCAM_FILTER_LOOKUP_0:
                // The LOOKUP_* branches load lookup0.png to lookup12.png and lookup_white1.png to
                // lookup_white3.png. These names have no leading hyphen and use an underscore, so
                // they are different assets from the NEW_* ones despite the similar numbering.
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup0.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LOOKUP_1:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup1.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LOOKUP_2:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup2.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LOOKUP_3:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup3.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LOOKUP_4:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup4.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LOOKUP_5:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup5.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LOOKUP_6:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup6.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LOOKUP_7:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup7.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LOOKUP_8:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup8.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LOOKUP_9:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup9.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LOOKUP_10:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup10.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LOOKUP_11:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup11.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LOOKUP_12:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup12.png"), loadSkinToneLut(context));
            case BEAUTYCAM_FILTER_LOOKUP_WHITE1:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup_white1.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LOOKUP_WHITE2:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup_white2.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_LOOKUP_WHITE3:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/lookup_white3.png"), loadSkinToneLut(context));

            case BEAUTYCAM_FILTER_SATURNRINGS_1: {
                // SATURNRINGS branches configure a CurveFilter with four PointF arrays named rgb,
                // red, green and blue, then a colour-replacement call taking three four-float
                // arrays. Each coordinate is a 0–255 value divided by 255, so points lie in the
                // 0..1 range with (0,0) and (1,1) as the end points.
                CurveFilter cf = new CurveFilter();
                // The interior control point is (147/255, 183/255) ≈ (0.576, 0.718), with y above
                // x.
                PointF[] rgbPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(147.0f / 255.0f, 183.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                // Red and green hold only the end points (0,0) and (1,1), so no interior point is
                // set for those two arrays.
                PointF[] redPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] greenPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };
                // Blue has two interior points, (72/255, 86/255) ≈ (0.282, 0.337) and (165/255,
                // 187/255) ≈ (0.647, 0.733).
                PointF[] bluePoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(72.0f / 255.0f, 86.0f / 255.0f),
                        new PointF(165.0f / 255.0f, 187.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                // The arrays go in rgb, red, green, blue order. All four share the type PointF[],
                // so swapping two arguments would compile and silently put a curve in the wrong
                // slot.
                cf.setCurves(rgbPoints, redPoints, greenPoints, bluePoints);
                // The first three entries are 0–255 values over 255, (254, 255, 168)/255 ≈ (0.996,
                // 1.0, 0.659), and the fourth is 1.0f.
                float[] newColor = new float[]{
                        254.0f / 255.0f,
                        255.0f / 255.0f,
                        168.0f / 255.0f,
                        1.0f
                };
                float[] originColor = new float[]{
                        8.0f / 255.0f,
                        57.0f / 255.0f,
                        66.0f / 255.0f,
                        1.0f
                };
                // hsvRang is the third argument of setColorReplacement. Its first three entries
                // here are small fractions, 2/255 ≈ 0.008, 6/255 ≈ 0.024 and 30/255 ≈ 0.118, with
                // 1.0f last.
                float[] hsvRang = new float[]{
                        2.0f / 255.0f,
                        6.0f / 255.0f,
                        30.0f / 255.0f,
                        1.0f
                };
                // Colour replacement is set after the curves. Each SATURNRINGS branch calls
                // setColorReplacement exactly once, as its last configuration step.
                cf.setColorReplacement(newColor, originColor, hsvRang);
                return cf;
            }
            case BEAUTYCAM_FILTER_SATURNRINGS_2: {
                CurveFilter cf = new CurveFilter();
                // Four-point rgb curve with interior points (88/255, 90/255) ≈ (0.345, 0.353) and
                // (167/255, 175/255) ≈ (0.655, 0.686).
                PointF[] rgbPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(88.0f / 255.0f, 90.0f / 255.0f),
                        new PointF(167.0f / 255.0f, 175.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                // Red has one interior point below the diagonal, (90/255, 76/255) ≈ (0.353,
                // 0.298).
                PointF[] redPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(90.0f / 255.0f, 76.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] greenPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };

                // Blue's interior point (116/255, 92/255) ≈ (0.455, 0.361) also lies below the
                // diagonal.
                PointF[] bluePoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(116.0f / 255.0f, 92.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                cf.setCurves(rgbPoints, redPoints, greenPoints, bluePoints);
                // (62, 8, 29)/255 ≈ (0.243, 0.031, 0.114), with 1.0f last.
                float[] newColor = new float[]{
                        62.0f / 255.0f,
                        8.0f / 255.0f,
                        29.0f / 255.0f,
                        1.0f
                };
                float[] originColor = new float[]{
                        252.0f / 255.0f,
                        255.0f / 255.0f,
                        29.0f / 255.0f,
                        1.0f
                };
                // 14/255 ≈ 0.055, 28/255 ≈ 0.110 and 97/255 ≈ 0.380, wider than the values in
                // branch 1.
                float[] hsvRang = new float[]{
                        14.0f / 255.0f,
                        28.0f / 255.0f,
                        97.0f / 255.0f,
                        1.0f
                };
                cf.setColorReplacement(newColor, originColor, hsvRang);
                return cf;
            }

            case BEAUTYCAM_FILTER_SATURNRINGS_3: {
                CurveFilter cf = new CurveFilter();
                // Interior rgb points (86/255, 104/255) ≈ (0.337, 0.408) and (155/255, 183/255) ≈
                // (0.608, 0.718), both above the diagonal.
                PointF[] rgbPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(86.0f / 255.0f, 104.0f / 255.0f),
                        new PointF(155.0f / 255.0f, 183.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] redPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] greenPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };

                // Blue dips below the diagonal at (70, 60) and rises above it at (187, 211) on the
                // 0–255 scale, so its points cross the diagonal once between them.
                PointF[] bluePoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(70.0f / 255.0f, 60.0f / 255.0f),
                        new PointF(187.0f / 255.0f, 211.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                cf.setCurves(rgbPoints, redPoints, greenPoints, bluePoints);
                // (132, 11, 79)/255 ≈ (0.518, 0.043, 0.310).
                float[] newColor = new float[]{
                        132.0f / 255.0f,
                        11.0f / 255.0f,
                        79.0f / 255.0f,
                        1.0f
                };
                float[] originColor = new float[]{
                        247.0f / 255.0f,
                        227.0f / 255.0f,
                        170.0f / 255.0f,
                        1.0f
                };
                // 5/255 ≈ 0.020, 20/255 ≈ 0.078 and 63/255 ≈ 0.247, with 1.0f last.
                float[] hsvRang = new float[]{
                        5.0f / 255.0f,
                        20.0f / 255.0f,
                        63.0f / 255.0f,
                        1.0f
                };
                cf.setColorReplacement(newColor, originColor, hsvRang);
                return cf;
            }

            case BEAUTYCAM_FILTER_SATURNRINGS_4: {
                CurveFilter cf = new CurveFilter();
                // One interior rgb point, (139/255, 193/255) ≈ (0.545, 0.757).
                PointF[] rgbPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(139.0f / 255.0f, 193.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] redPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] greenPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };

                // Blue's interior point is (163/255, 207/255) ≈ (0.639, 0.812).
                PointF[] bluePoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(163.0f / 255.0f, 207.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                cf.setCurves(rgbPoints, redPoints, greenPoints, bluePoints);
                float[] newColor = new float[]{
                        111.0f / 255.0f,
                        24.0f / 255.0f,
                        24.0f / 255.0f,
                        1.0f
                };
                float[] originColor = new float[]{
                        177.0f / 255.0f,
                        255.0f / 255.0f,
                        171.0f / 255.0f,
                        1.0f
                };
                // The narrowest ranges in the group: 1/255 ≈ 0.004, 2/255 ≈ 0.008 and 23/255 ≈
                // 0.090.
                float[] hsvRang = new float[]{
                        1.0f / 255.0f,
                        2.0f / 255.0f,
                        23.0f / 255.0f,
                        1.0f
                };
                cf.setColorReplacement(newColor, originColor, hsvRang);
                return cf;
            }

            case BEAUTYCAM_FILTER_SATURNRINGS_5: {
                CurveFilter cf = new CurveFilter();
                // The rgb interior point lies below the diagonal, (102/255, 68/255) = (0.4,
                // ≈0.267).
                PointF[] rgbPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(102.0f / 255.0f, 68.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] redPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(84.0f / 255.0f, 48.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] greenPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] bluePoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(84.0f / 255.0f, 80.0f / 255.0f),
                        new PointF(177.0f / 255.0f, 199.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                // Primary curves are followed by setSecondaryCurves. SATURNRINGS_5 through _9 set
                // both sets, _1 to _4 set only the primary set, and _10 sets neither.
                cf.setCurves(rgbPoints, redPoints, greenPoints, bluePoints);

                // Second set of four arrays, in the same rgb, red, green, blue order, for
                // setSecondaryCurves.
                PointF[] rgbPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(82.0f / 255.0f, 94.0f / 255.0f),
                        new PointF(165.0f / 255.0f, 177.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] redPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] greenPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] bluePoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(78.0f / 255.0f, 80.0f / 255.0f),
                        new PointF(173.0f / 255.0f, 205.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                // Secondary curves are assigned after the primary ones and before the
                // colour-replacement call.
                cf.setSecondaryCurves(rgbPoints1, redPoints1, greenPoints1, bluePoints1);
                // (69, 14, 20)/255 ≈ (0.271, 0.055, 0.078), with 1.0f last.
                float[] newColor = new float[]{
                        69.0f / 255.0f,
                        14.0f / 255.0f,
                        20.0f / 255.0f,
                        1.0f
                };
                // originColor is all zeros here, as in every branch from 5 through 10.
                float[] originColor = new float[]{
                        0.0f,
                        0.0f,
                        0.0f,
                        0.0f
                };
                // hsvRang is all zeros in branches 5, 8 and 10; branches 6, 7 and 9 give nonzero
                // values.
                float[] hsvRang = new float[]{
                        0.0f,
                        0.0f,
                        0.0f,
                        0.0f
                };
                cf.setColorReplacement(newColor, originColor, hsvRang);
                return cf;
            }

            case BEAUTYCAM_FILTER_SATURNRINGS_6: {
                CurveFilter cf = new CurveFilter();
                // Rgb interior point (120/255, 205/255) ≈ (0.471, 0.804), the steepest lift among
                // these primary rgb curves.
                PointF[] rgbPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(120.0f / 255.0f, 205.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] redPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(147.0f / 255.0f, 205.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] greenPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] bluePoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(143.0f / 255.0f, 191.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                cf.setCurves(rgbPoints, redPoints, greenPoints, bluePoints);

                PointF[] rgbPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(165.0f / 255.0f, 187.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                // Secondary red has its interior point below the diagonal, (126/255, 100/255) ≈
                // (0.494, 0.392).
                PointF[] redPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(126.0f / 255.0f, 100.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] greenPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] bluePoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(94.0f / 255.0f, 74.0f / 255.0f),
                        new PointF(181.0f / 255.0f, 191.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                cf.setSecondaryCurves(rgbPoints1, redPoints1, greenPoints1, bluePoints1);
                // The fourth entry is 0.5f, and this is the only newColor in the group ending in
                // 0.5: (4, 5, 51)/255 ≈ (0.016, 0.020, 0.200).
                float[] newColor = new float[]{
                        4.0f / 255.0f,
                        5.0f / 255.0f,
                        51.0f / 255.0f,
                        0.5f
                };
                float[] originColor = new float[]{
                        0.0f,
                        0.0f,
                        0.0f,
                        0.0f
                };
                // hsvRang here ends in 0.5f, as in branch 9: (3, 11, 35)/255 ≈ (0.012, 0.043,
                // 0.137).
                float[] hsvRang = new float[]{
                        3.0f / 255.0f,
                        11.0f / 255.0f,
                        35.0f / 255.0f,
                        0.5f
                };
                cf.setColorReplacement(newColor, originColor, hsvRang);
                return cf;
            }
            case BEAUTYCAM_FILTER_SATURNRINGS_7: {
                CurveFilter cf = new CurveFilter();
                // Branches 7, 8 and 9 use identical primary and secondary curve points and differ
                // only in their three colour-replacement arrays.
                PointF[] rgbPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(102.0f / 255.0f, 90.0f / 255.0f),
                        new PointF(185.0f / 255.0f, 191.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] redPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(147.0f / 255.0f, 205.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] greenPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] bluePoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(171.0f / 255.0f, 179.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                cf.setCurves(rgbPoints, redPoints, greenPoints, bluePoints);

                PointF[] rgbPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(155.0f / 255.0f, 175.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                // Secondary red has two interior points, (78/255, 122/255) ≈ (0.306, 0.478) and
                // (173/255, 165/255) ≈ (0.678, 0.647), one above and one below the diagonal.
                PointF[] redPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(78.0f / 255.0f, 122.0f / 255.0f),
                        new PointF(173.0f / 255.0f, 165.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] greenPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] bluePoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(104.0f / 255.0f, 84.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                cf.setSecondaryCurves(rgbPoints1, redPoints1, greenPoints1, bluePoints1);
                // (134, 15, 160)/255 ≈ (0.525, 0.059, 0.627), with 1.0f last.
                float[] newColor = new float[]{
                        134.0f / 255.0f,
                        15.0f / 255.0f,
                        160.0f / 255.0f,
                        1.0f
                };
                float[] originColor = new float[]{
                        0.0f,
                        0.0f,
                        0.0f,
                        0.0f
                };
                // (89, 79, 9)/255 ≈ (0.349, 0.310, 0.035) with 1.0f last. Branch 9 uses the same
                // first three values with 0.5f last.
                float[] hsvRang = new float[]{
                        89.0f / 255.0f,
                        79.0f / 255.0f,
                        9.0f / 255.0f,
                        1.0f
                };
                cf.setColorReplacement(newColor, originColor, hsvRang);
                return cf;
            }

            case BEAUTYCAM_FILTER_SATURNRINGS_8: {
                CurveFilter cf = new CurveFilter();
                // Same primary curve points as SATURNRINGS_7.
                PointF[] rgbPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(102.0f / 255.0f, 90.0f / 255.0f),
                        new PointF(185.0f / 255.0f, 191.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] redPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(147.0f / 255.0f, 205.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] greenPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] bluePoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(171.0f / 255.0f, 179.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                cf.setCurves(rgbPoints, redPoints, greenPoints, bluePoints);

                PointF[] rgbPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(155.0f / 255.0f, 175.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] redPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(78.0f / 255.0f, 122.0f / 255.0f),
                        new PointF(173.0f / 255.0f, 165.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] greenPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] bluePoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(104.0f / 255.0f, 84.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                cf.setSecondaryCurves(rgbPoints1, redPoints1, greenPoints1, bluePoints1);
                // Same newColor as branch 7. hsvRang below is all zeros, which is the only
                // difference between branches 7 and 8.
                float[] newColor1 = new float[]{
                        134.0f / 255.0f,
                        15.0f / 255.0f,
                        160.0f / 255.0f,
                        1.0f
                };
                float[] originColor1 = new float[]{
                        0.0f,
                        0.0f,
                        0.0f,
                        0.0f
                };
                float[] hsvRang1 = new float[]{
                        0.0f,
                        0.0f,
                        0.0f,
                        0.0f
                };
                cf.setColorReplacement(newColor1, originColor1, hsvRang1);
                return cf;
            }

            case BEAUTYCAM_FILTER_SATURNRINGS_9: {
                CurveFilter cf = new CurveFilter();
                PointF[] rgbPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(102.0f / 255.0f, 90.0f / 255.0f),
                        new PointF(185.0f / 255.0f, 191.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] redPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(147.0f / 255.0f, 205.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] greenPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] bluePoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(171.0f / 255.0f, 179.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                cf.setCurves(rgbPoints, redPoints, greenPoints, bluePoints);

                PointF[] rgbPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(155.0f / 255.0f, 175.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] redPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(78.0f / 255.0f, 122.0f / 255.0f),
                        new PointF(173.0f / 255.0f, 165.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] greenPoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };

                PointF[] bluePoints1 = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(104.0f / 255.0f, 84.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                cf.setSecondaryCurves(rgbPoints1, redPoints1, greenPoints1, bluePoints1);
                // newColor is all zeros in this branch, unlike branches 7 and 8.
                float[] newColor1 = new float[]{
                        0.0f,
                        0.0f,
                        0.0f,
                        0.0f
                };
                float[] originColor1 = new float[]{
                        0.0f,
                        0.0f,
                        0.0f,
                        0.0f
                };
                // Same first three values as branch 7's hsvRang, with 0.5f in place of 1.0f.
                float[] hsvRang1 = new float[]{
                        89.0f / 255.0f,
                        79.0f / 255.0f,
                        9.0f / 255.0f,
                        0.5f
                };
                cf.setColorReplacement(newColor1, originColor1, hsvRang1);
                return cf;
            }
            case BEAUTYCAM_FILTER_SATURNRINGS_10: {
                // SATURNRINGS_10 sets no curves at all and configures only colour replacement, so
                // the CurveFilter keeps whatever curve state it has after construction.
                CurveFilter cf = new CurveFilter();
                // (91, 7, 8)/255 ≈ (0.357, 0.027, 0.031), with 1.0f last.
                float[] newColor1 = new float[]{
                        91.0f / 255.0f,
                        7.0f / 255.0f,
                        8.0f / 255.0f,
                        1.0f
                };
                float[] originColor1 = new float[]{
                        0.0f,
                        0.0f,
                        0.0f,
                        0.0f
                };
                float[] hsvRang1 = new float[]{
                        0.0f,
                        0.0f,
                        0.0f,
                        0.0f
                };
                cf.setColorReplacement(newColor1, originColor1, hsvRang1);
                return cf;
            }
            case BEAUTYCAM_FILTER_SELECTIVECOLOR_20: {
                // SELECTIVECOLOR_20 is the only selective-colour constant with a case. The other
                // SELECTIVECOLOR constants, and the group's BEGIN and END markers, return null.
                SelectiveColorFilter scf = new SelectiveColorFilter();

                // Four arrays are passed inline, and the second and fourth do not start at (0,0)
                // or end at (1,1). The second runs from (0, 15/255 ≈ 0.059) to (1, 240/255 ≈
                // 0.941) and stays flat up to x = 39/255. The fourth starts at y = 24/255 ≈ 0.094,
                // stays flat up to x = 33/255, and ends at 224/255 ≈ 0.878.
                scf.setSelectiveCurves(
                        new PointF[]{
                                new PointF(0.0f, 0.0f),
                                new PointF(122.0f / 255.0f, 122.0f / 255.0f),
                                new PointF(1.0f, 1.0f)
                        },
                        new PointF[]{
                                new PointF(0.0f, 15.0f/ 255.0f),
                                new PointF(39.0f / 255.0f, 15.0f / 255.0f),
                                new PointF(86.0f / 255.0f, 71.0f / 255.0f),
                                new PointF(138.0f / 255.0f, 122.0f / 255.0f),
                                new PointF(173.0f / 255.0f, 182.0f / 255.0f),
                                new PointF(218.0f / 255.0f, 240.0f / 255.0f),
                                new PointF(1.0f, 240.0f / 255.0f)
                        },
                        new PointF[]{
                                new PointF(0.0f, 0.0f),
                                new PointF(24.0f / 255.0f, 40.0f / 255.0f),
                                new PointF(72.0f / 255.0f, 89.0f / 255.0f),
                                new PointF(124.0f / 255.0f, 138.0f / 255.0f),
                                new PointF(197.0f / 255.0f, 224.0f / 255.0f),
                                new PointF(1.0f, 1.0f)
                        },
                        new PointF[]{
                                new PointF(0.0f, 24.0f/ 255.0f),
                                new PointF(33.0f / 255.0f, 24.0f / 255.0f),
                                new PointF(109.0f / 255.0f, 84.0f / 255.0f),
                                new PointF(181.0f / 255.0f, 201.0f / 255.0f),
                                new PointF(1.0f, 224.0f / 255.0f)
                        }

                );
                // Returned with setSelectiveCurves as the only configuration call.
                return scf;
            }

            case BEAUTYCAM_FILTER_BLACKWHITE_1: {
                // Each PhotoFilter branch makes one setFilterColor call with a four-float array.
                // The first three entries are mostly written as 0–255 values over 255, and the
                // fourth is given directly as a fraction.
                PhotoFilter pf = new PhotoFilter();
                // BLACKWHITE_1 passes 0.5f for the first three entries and 0.7f for the fourth,
                // the largest fourth value among the PhotoFilter branches.
                pf.setFilterColor(new float[]{
                        0.5f,
                        0.5f,
                        0.5f,
                        0.7f
                });
                return pf;
            }

            case BEAUTYCAM_FILTER_BLACKWHITE_2:{
                PhotoFilter pf = new PhotoFilter();
                // BLACKWHITE_2 passes four zeros, so the two black-and-white branches differ only
                // in this array.
                pf.setFilterColor(new float[]{
                        0.0f,
                        0.0f,
                        0.0f,
                        0.0f
                });
                return pf;
            }

            case BEAUTYCAM_FILTER_PHOTOFILTER_Red: {
                PhotoFilter pf = new PhotoFilter();
                // (194, 26, 26)/255 ≈ (0.761, 0.102, 0.102), with 0.2 as the fourth entry.
                pf.setFilterColor(new float[]{
                        194.0f / 255.0f,
                        26.0f / 255.0f,
                        26.0f / 255.0f,
                        0.2f
                });
                return pf;
            }
            case BEAUTYCAM_FILTER_PHOTOFILTER_DeepRed: {
                PhotoFilter pf = new PhotoFilter();
                // The first entry is written as 1.0f, equal to 255/255, and the other two as 0.0f
                // / 255.0f, which evaluates to 0.0.
                pf.setFilterColor(new float[]{
                        1.0f,
                        0.0f / 255.0f,
                        0.0f / 255.0f,
                        0.20f
                });
                return pf;
            }
            case BEAUTYCAM_FILTER_PHOTOFILTER_Green: {
                PhotoFilter pf = new PhotoFilter();
                // (25, 201, 25)/255 ≈ (0.098, 0.788, 0.098), fourth entry 0.2.
                pf.setFilterColor(new float[]{
                        25.0f / 255.0f,
                        201.0f / 255.0f,
                        25.0f / 255.0f,
                        0.2f
                });
                return pf;
            }
            case BEAUTYCAM_FILTER_PHOTOFILTER_Blue: {
                PhotoFilter pf = new PhotoFilter();
                // Blue is the only PhotoFilter branch with 0.15 as the fourth entry; (29, 53,
                // 204)/255 ≈ (0.114, 0.208, 0.800).
                pf.setFilterColor(new float[]{
                        29.0f / 255.0f,
                        53.0f / 255.0f,
                        204.0f / 255.0f,
                        0.15f
                });
                return pf;
            }
            case BEAUTYCAM_FILTER_PHOTOFILTER_DeepBlue: {
                PhotoFilter pf = new PhotoFilter();
                pf.setFilterColor(new float[]{
                        0.0f / 255.0f,
                        34.0f / 255.0f,
                        205.0f / 255.0f,
                        0.2f
                });
                return pf;
            }
            case BEAUTYCAM_FILTER_PHOTOFILTER_Yellow: {
                PhotoFilter pf = new PhotoFilter();
                pf.setFilterColor(new float[]{
                        249.0f / 255.0f,
                        227.0f / 255.0f,
                        28.0f / 255.0f,
                        0.2f
                });
                return pf;
            }
            case BEAUTYCAM_FILTER_PHOTOFILTER_DeepYellow: {
                PhotoFilter pf = new PhotoFilter();
                // DeepYellow is (255, 213, 0)/255 ≈ (1.0, 0.835, 0.0) with fourth entry 0.30,
                // higher than the 0.2 of plain Yellow.
                pf.setFilterColor(new float[]{
                        1.0f,
                        213.0f / 255.0f,
                        0.0f / 255.0f,
                        0.30f
                });
                return pf;
            }
            case BEAUTYCAM_FILTER_PHOTOFILTER_Violet: {
                PhotoFilter pf = new PhotoFilter();
                pf.setFilterColor(new float[]{
                        155.0f / 255.0f,
                        29.0f / 255.0f,
                        234.0f / 255.0f,
                        0.2f
                });
                return pf;
            }
            case BEAUTYCAM_FILTER_PHOTOFILTER_Magenta: {
                PhotoFilter pf = new PhotoFilter();
                pf.setFilterColor(new float[]{
                        227.0f / 255.0f,
                        24.0f / 255.0f,
                        227.0f / 255.0f,
                        0.2f
                });
                return pf;
            }
            case BEAUTYCAM_FILTER_PHOTOFILTER_Sepia: {
                PhotoFilter pf = new PhotoFilter();
                // Sepia is (172, 122, 51)/255 ≈ (0.675, 0.478, 0.200), fourth entry 0.2.
                pf.setFilterColor(new float[]{
                        172.0f / 255.0f,
                        122.0f / 255.0f,
                        51.0f / 255.0f,
                        0.2f
                });
                return pf;
            }
            case BEAUTYCAM_FILTER_PHOTOFILTER_Cyan: {
                PhotoFilter pf = new PhotoFilter();
                pf.setFilterColor(new float[]{
                        29.0f / 255.0f,
                        203.0f / 255.0f,
                        234.0f / 255.0f,
                        0.2f
                });
                return pf;
            }
            case BEAUTYCAM_FILTER_PHOTOFILTER_Orange: {
                PhotoFilter pf = new PhotoFilter();
                pf.setFilterColor(new float[]{
                        243.0f / 255.0f,
                        132.0f / 255.0f,
                        23.0f / 255.0f,
                        0.2f
                });
                return pf;
            }

            case BEAUTYCAM_FILTER_PHOTOFILTER_Coolingfilter1: {
                PhotoFilter pf = new PhotoFilter();
                // 0 / 255.0f divides an int by a float. Java promotes the int and the result is
                // 0.0f, and the f suffix on the divisor keeps every such mixed literal in floating
                // point.
                pf.setFilterColor(new float[]{
                        0 / 255.0f,
                        109.0f / 255.0f,
                        255.0f / 255.0f,
                        0.2f
                });
                return pf;
            }

            case BEAUTYCAM_FILTER_PHOTOFILTER_Coolingfilter2: {
                PhotoFilter pf = new PhotoFilter();
                // Coolingfilter2 gives its first entry directly as 0.5f, about 127.5 on the 0–255
                // scale. The others use the /255 form: 172/255 ≈ 0.675 and 255/255 = 1.0.
                pf.setFilterColor(new float[]{
                        0.5f,
                        172.0f / 255.0f,
                        255.0f / 255.0f,
                        0.2f
                });
                return pf;
            }

            case BEAUTYCAM_FILTER_PHOTOFILTER_Coolingfilter3: {
                PhotoFilter pf = new PhotoFilter();
                pf.setFilterColor(new float[]{
                        0 / 255.0f,
                        181.0f / 255.0f,
                        255.0f / 255.0f,
                        0.2f
                });
                return pf;
            }

            case BEAUTYCAM_FILTER_PHOTOFILTER_Warmingfilter1: {
                PhotoFilter pf = new PhotoFilter();
                // Warmingfilter1 is (206, 128, 0)/255 ≈ (0.808, 0.502, 0.0) with fourth entry
                // 0.25.
                pf.setFilterColor(new float[]{
                        206.0f / 255.0f,
                        128.0f / 255.0f,
                        0 / 255.0f,
                        0.25f
                });
                return pf;
            }

            case BEAUTYCAM_FILTER_PHOTOFILTER_Warmingfilter2: {
                PhotoFilter pf = new PhotoFilter();
                // 200 / 255.0f is again int over float and gives ≈ 0.784. With an int divisor 255,
                // integer division would give 0.
                pf.setFilterColor(new float[]{
                        246.0f / 255.0f,
                        200 / 255.0f,
                        130.0f / 255.0f,
                        0.2f
                });
                return pf;
            }

            case BEAUTYCAM_FILTER_PHOTOFILTER_Warmingfilter3: {
                PhotoFilter pf = new PhotoFilter();
                // Warmingfilter3's fourth entry, 0.35, is the largest among the named-colour
                // PhotoFilter branches; (235, 107, 29)/255 ≈ (0.922, 0.420, 0.114).
                pf.setFilterColor(new float[]{
                        235.0f / 255.0f,
                        107.0f / 255.0f,
                        29.0f / 255.0f,
                        0.35f
                });
                return pf;
            }

            case BEAUTYCAM_FILTER_PHOTOFILTER_DeepEmerald: {
                PhotoFilter pf = new PhotoFilter();
                pf.setFilterColor(new float[]{
                        0.0f / 255.0f,
                        100.0f / 255.0f,
                        0.0f / 255.0f,
                        0.2f
                });
                return pf;
            }

            case BEAUTYCAM_FILTER_PHOTOFILTER_UnderWater: {
                PhotoFilter pf = new PhotoFilter();
                // UnderWater is (0, 194, 177)/255 ≈ (0.0, 0.761, 0.694), fourth entry 0.2.
                pf.setFilterColor(new float[]{
                        0.0f / 255.0f,
                        194.0f / 255.0f,
                        177.0f / 255.0f,
                        0.2f
                });
                return pf;
            }

            // SIMPLE_CURVE_FILTER_LIGHT is the only SIMPLE_CURVE constant with a case; CUTE and
            // DARKNESS return null.
            case SIMPLE_CURVE_FILTER_LIGHT: {

                SimpleCurveFilter scf = new SimpleCurveFilter();
                // Interior rgb point (128/255, 158/255) ≈ (0.502, 0.620).
                PointF[] rgbPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(128.0f / 255.0f, 158.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                // A local fixed at 0 that feeds only the first adjustment value below.
                float lightenParam = 0;
                // Red's interior point (198/255, 202/255) ≈ (0.776, 0.792) sits just above the
                // diagonal.
                PointF[] redPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(198.0f / 255.0f, 202.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] greenPoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 1.0f)
                };
                PointF[] bluePoints = new PointF[]{
                        new PointF(0.0f, 0.0f),
                        new PointF(189.0f / 255.0f, 195.0f / 255.0f),
                        new PointF(1.0f, 1.0f)
                };
                // Tone curves are set first, then the adjustment triple, and both are in place
                // before the filter is returned.
                scf.setToneCurves(rgbPoints, redPoints, greenPoints, bluePoints);
                // The three values evaluate to 1 − 0 × 0.6 / 45 = 1.0, then 20 / 100.0 = 0.2, then
                // 0. With lightenParam at 45, the first would drop to 1 − 0.6 = 0.4.
                scf.setAdjustments(new float[]{
                        1 - lightenParam * 0.6f / 45.0f,
                        20 / 100.0f,
                        0
                });

                return scf;
            }

            case ENSTYLE_FILTER_PINK1:
                // ENSTYLE and all later palette and lily branches pass null as the second
                // LookupFilter argument, so loadSkinToneLut is never called for them.
                return new LookupFilter(loadAssetBitmap(context, "customfilters/pink_filter.png"), null);
            case ENSTYLE_FILTER_PINK2:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/pink2.png"), null);
            case ENSTYLE_FILTER_PINK3:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/pink3.png"), null);
            case ENSTYLE_FILTER_PINK4:
                // PINK4 loads customfilters/tokyo.png, while LUT_TOKYO loads
                // customfilters/Tokyo.png. Asset names are matched exactly, so these are two
                // separate entries.
                return new LookupFilter(loadAssetBitmap(context, "customfilters/tokyo.png"), null);
            case ENSTYLE_FILTER_PINK5:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/hk.png"), null);
            case ENSTYLE_FILTER_NY:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/4.png"), null);
            case ENSTYLE_FILTER_SEA_OF_LOVE:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/27.png"), null);
            case ENSTYLE_FILTER_TOKYO:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/30.png"), null);
            case ENSTYLE_FILTER_HK:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/0.png"), null);
            case ENSTYLE_FILTER_ROMAN:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/37.png"), null);
            case ENSTYLE_FILTER_SEOUL:
                return new LookupFilter(loadAssetBitmap(context, "customfilters/17.png"), null);

            case Paris_FILTER_01:
                // The palette groups, Paris through CHERRY, all read from paletteFilter/, and
                // several reuse the same numbered asset. 59.png, for example, backs
                // Paris_FILTER_01, PinkMoon_Filter_06, TWINKLE_FILTER_01, 02 and 04,
                // BOKEH_FILTER_01 and RAINBOW_FILTER_01.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/59.png"), null);
            case Paris_FILTER_02:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/165.png"), null);
            case Paris_FILTER_03:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/166.png"), null);
            case Paris_FILTER_04:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/167.png"), null);
            case Paris_FILTER_05:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/171.png"), null);
            case Paris_FILTER_06:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/193.png"), null);
            case Paris_FILTER_07:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/169.png"), null);
            case Paris_FILTER_08:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/170.png"), null);
            case Paris_FILTER_09:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/172.png"), null);
            case Paris_FILTER_10:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/173.png"), null);
            case Paris_FILTER_11:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/158.png"), null);
            case Paris_FILTER_12:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/19.png"), null);

            case Tokyo_FILTER_01:
                // Tokyo_01 to _04 load 174–177, and _07 to _10 load 178–181.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/174.png"), null);
            case Tokyo_FILTER_02:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/175.png"), null);
            case Tokyo_FILTER_03:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/176.png"), null);
            case Tokyo_FILTER_04:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/177.png"), null);
            case Tokyo_FILTER_05:
                // Tokyo_05 loads 182.png, which Summer_02, TWINKLE_10, BOKEH_04 and BOKEH_05 also
                // use.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/182.png"), null);
            case Tokyo_FILTER_06:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/164.png"), null);
            case Tokyo_FILTER_07:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/178.png"), null);
            case Tokyo_FILTER_08:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/179.png"), null);
            case Tokyo_FILTER_09:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/180.png"), null);
            case Tokyo_FILTER_10:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/181.png"), null);
            case Tokyo_FILTER_11:
                // Tokyo_11 and _12 leave the 174–182 run used by the rest of the group and load
                // 4.png and 42.png.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/4.png"), null);
            case Tokyo_FILTER_12:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/42.png"), null);

            case Wedding_FILTER_01:
                // Wedding_01 to _04 load 183–186, and _06 to _10 load 187–191.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/183.png"), null);
            case Wedding_FILTER_02:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/184.png"), null);
            case Wedding_FILTER_03:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/185.png"), null);
            case Wedding_FILTER_04:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/186.png"), null);
            case Wedding_FILTER_05:
                // Wedding_05 loads 192.png, which TWINKLE_06 also uses.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/192.png"), null);
            case Wedding_FILTER_06:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/187.png"), null);
            case Wedding_FILTER_07:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/188.png"), null);
            case Wedding_FILTER_08:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/189.png"), null);
            case Wedding_FILTER_09:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/190.png"), null);
            case Wedding_FILTER_10:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/191.png"), null);
            case Wedding_FILTER_11:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/12.png"), null);
            case Wedding_FILTER_12:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/17.png"), null);

            case PinkMoon_Filter_01:
                // PinkMoon alternates its own assets (215–219) with assets shared with the Paris
                // group: 166, 167, 59, 171, 173, 193 and 165.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/215.png"), null);
            case PinkMoon_Filter_02:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/166.png"), null);
            case PinkMoon_Filter_03:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/216.png"), null);
            case PinkMoon_Filter_04:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/167.png"), null);
            case PinkMoon_Filter_05:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/217.png"), null);
            case PinkMoon_Filter_06:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/59.png"), null);
            case PinkMoon_Filter_07:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/218.png"), null);
            case PinkMoon_Filter_08:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/171.png"), null);
            case PinkMoon_Filter_09:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/219.png"), null);
            case PinkMoon_Filter_10:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/173.png"), null);
            case PinkMoon_Filter_11:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/193.png"), null);
            case PinkMoon_Filter_12:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/165.png"), null);

            case Summer_FILTER_01:
                // Summer uses 194–204 in order, except Summer_02, which takes 182.png.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/194.png"), null);
            case Summer_FILTER_02:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/182.png"), null);
            case Summer_FILTER_03:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/195.png"), null);
            case Summer_FILTER_04:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/196.png"), null);
            case Summer_FILTER_05:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/197.png"), null);
            case Summer_FILTER_06:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/198.png"), null);
            case Summer_FILTER_07:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/199.png"), null);
            case Summer_FILTER_08:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/200.png"), null);
            case Summer_FILTER_09:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/201.png"), null);
            case Summer_FILTER_10:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/202.png"), null);
            case Summer_FILTER_11:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/203.png"), null);
            case Summer_FILTER_12:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/204.png"), null);

            case HK_FILTER_01:
                // HK_01 to _08 load 205–212, _09 and _10 load 152.png and 87.png, and _11 and _12
                // load 213 and 214.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/205.png"), null);
            case HK_FILTER_02:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/206.png"), null);
            case HK_FILTER_03:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/207.png"), null);
            case HK_FILTER_04:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/208.png"), null);
            case HK_FILTER_05:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/209.png"), null);
            case HK_FILTER_06:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/210.png"), null);
            case HK_FILTER_07:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/211.png"), null);
            case HK_FILTER_08:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/212.png"), null);
            case HK_FILTER_09:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/152.png"), null);
            case HK_FILTER_10:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/87.png"), null);
            case HK_FILTER_11:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/213.png"), null);
            case HK_FILTER_12:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/214.png"), null);

            case NAVY_FILTER_01:
                // NAVY maps 01–12 to 220–231 in order and shares no asset with another group.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/220.png"), null);
            case NAVY_FILTER_02:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/221.png"), null);
            case NAVY_FILTER_03:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/222.png"), null);
            case NAVY_FILTER_04:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/223.png"), null);
            case NAVY_FILTER_05:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/224.png"), null);
            case NAVY_FILTER_06:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/225.png"), null);
            case NAVY_FILTER_07:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/226.png"), null);
            case NAVY_FILTER_08:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/227.png"), null);
            case NAVY_FILTER_09:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/228.png"), null);
            case NAVY_FILTER_10:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/229.png"), null);
            case NAVY_FILTER_11:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/230.png"), null);
            case NAVY_FILTER_12:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/231.png"), null);

            // TWINKLE_FILTER_01 has no statement of its own and falls through to the
            // TWINKLE_FILTER_02 return, so both constants produce a filter from 59.png.
            case TWINKLE_FILTER_01:
            case TWINKLE_FILTER_02:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/59.png"), null);
            case TWINKLE_FILTER_03:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/166.png"), null);
            case TWINKLE_FILTER_04:
                // TWINKLE_04 also loads 59.png, like the shared 01/02 branch above.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/59.png"), null);
            case TWINKLE_FILTER_05:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/178.png"), null);
            case TWINKLE_FILTER_06:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/192.png"), null);
            case TWINKLE_FILTER_07:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/171.png"), null);
            case TWINKLE_FILTER_08:
                // TWINKLE_08 and _09 both load 165.png.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/165.png"), null);
            case TWINKLE_FILTER_09:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/165.png"), null);
            case TWINKLE_FILTER_10:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/182.png"), null);

            case BOKEH_FILTER_01:
                // BOKEH reuses palette assets throughout; _04 and _05 both load 182.png.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/59.png"), null);
            case BOKEH_FILTER_02:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/172.png"), null);
            case BOKEH_FILTER_03:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/169.png"), null);
            case BOKEH_FILTER_04:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/182.png"), null);
            case BOKEH_FILTER_05:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/182.png"), null);
            case BOKEH_FILTER_06:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/175.png"), null);
            case BOKEH_FILTER_07:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/178.png"), null);

            case NEON_FILTER_01:
                // NEON_01 and NEON_04 load 234.png and 238.png. The others reuse 193, 180 and 178
                // from the Paris and Tokyo groups.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/234.png"), null);
            case NEON_FILTER_02:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/193.png"), null);
            case NEON_FILTER_03:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/180.png"), null);
            case NEON_FILTER_04:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/238.png"), null);
            case NEON_FILTER_05:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/178.png"), null);

            case RAINBOW_FILTER_01:
                // RAINBOW's two branches reuse 59.png and 165.png.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/59.png"), null);
            case RAINBOW_FILTER_02:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/165.png"), null);

            case CHERRY_FILTER_01:
                // CHERRY maps 01–20 to 242–261 in order, so the asset number is 241 plus the
                // constant's index; CHERRY_FILTER_13, for example, loads 254.png.
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/242.png"), null);
            case CHERRY_FILTER_02:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/243.png"), null);
            case CHERRY_FILTER_03:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/244.png"), null);
            case CHERRY_FILTER_04:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/245.png"), null);
            case CHERRY_FILTER_05:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/246.png"), null);
            case CHERRY_FILTER_06:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/247.png"), null);
            case CHERRY_FILTER_07:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/248.png"), null);
            case CHERRY_FILTER_08:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/249.png"), null);
            case CHERRY_FILTER_09:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/250.png"), null);
            case CHERRY_FILTER_10:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/251.png"), null);
            case CHERRY_FILTER_11:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/252.png"), null);
            case CHERRY_FILTER_12:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/253.png"), null);
            case CHERRY_FILTER_13:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/254.png"), null);
            case CHERRY_FILTER_14:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/255.png"), null);
            case CHERRY_FILTER_15:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/256.png"), null);
            case CHERRY_FILTER_16:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/257.png"), null);
            case CHERRY_FILTER_17:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/258.png"), null);
            case CHERRY_FILTER_18:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/259.png"), null);
            case CHERRY_FILTER_19:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/260.png"), null);
            case CHERRY_FILTER_20:
                return new LookupFilter(loadAssetBitmap(context, "paletteFilter/261.png"), null);

            case LILY_FILTER_01:
                // Lily assets live in lilyFilter/ and are named with the constant's index before
                // an underscore, from 1_178.png for LILY_FILTER_01 to 20_164.png for
                // LILY_FILTER_20.
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/1_178.png"), null);
            case LILY_FILTER_02:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/2_187.png"), null);
            case LILY_FILTER_03:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/3_183.png"), null);
            case LILY_FILTER_04:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/4_234.png"), null);
            case LILY_FILTER_05:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/5_174.png"), null);
            case LILY_FILTER_06:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/6_79.png"), null);
            case LILY_FILTER_07:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/7_175.png"), null);
            case LILY_FILTER_08:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/8_235.png"), null);
            case LILY_FILTER_09:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/9_236.png"), null);
            case LILY_FILTER_10:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/10_237.png"), null);
            case LILY_FILTER_11:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/11_176.png"), null);
            case LILY_FILTER_12:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/12_192.png"), null);
            case LILY_FILTER_13:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/13_238.png"), null);
            case LILY_FILTER_14:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/14_184.png"), null);
            case LILY_FILTER_15:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/15_11.png"), null);
            case LILY_FILTER_16:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/16_239.png"), null);
            case LILY_FILTER_17:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/17_240.png"), null);
            case LILY_FILTER_18:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/18_241.png"), null);
            case LILY_FILTER_19:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/19_177.png"), null);
            case LILY_FILTER_20:
                return new LookupFilter(loadAssetBitmap(context, "lilyFilter/20_164.png"), null);
        }
        // Reached for every constant without a case: the BEGIN and END markers, TEMPLATE1–4, the
        // INSTAGRAM, BXXX, GROUPSET, ASSORTED, VINTANGE and COLORLEAK groups, SELECTIVECOLOR other
        // than 20, LUT_TEST_B612, GRACE, AZURE, SKY, GLOAM, GAUSSIANBLUR, the CUTE and DARKNESS
        // curves and TYPE_UNKNOWN.
        return null;
    }

    /**
     * 优先使用外部存储中的 skinToneLUT.jpg，否则使用内置的 assets 文件
     */
    public static Bitmap loadSkinToneLut(Context context) {
        // getExternalFilesDir(null) returns the app's external files root, or null when shared
        // storage is unavailable, and the check below covers that case. This method has no try
        // block, so a null context throws here; createFilter only calls it after its own null
        // check.
        File dir = context.getExternalFilesDir(null);
        if (dir != null && dir.exists()) {
            // Looks for exactly skinToneLUT.jpg directly in that directory. Any other name, or a
            // file in a subfolder, falls through to the bundled asset.
            if (new File(dir.getAbsolutePath(), "skinToneLUT.jpg").exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the pixel format is set here; unlike loadAssetBitmap, inScaled is left at
                // its default.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Rebuilds by concatenation the same path the existence check used. If the file
                // exists but cannot be decoded, decodeFile returns null and that null is returned
                // without trying the asset fallback.
                return BitmapFactory.decodeFile(dir.getAbsolutePath() + "/skinToneLUT.jpg", options);
            }

        }
        // Fallback table from assets, reached when there is no external directory, it does not
        // exist, or it lacks skinToneLUT.jpg. A missing asset gives null here too. Nothing is
        // cached, so each call repeats the file check and the decode.
        return loadAssetBitmap(context, "customfilters/filter000.png");
    }

    /**
     * 滤镜类型枚举
     */
    public enum FilterType {

        /**
         * Constants are declared in this order, so each ordinal() is its position in the list, and
         * inserting or moving one shifts the ordinal of every constant after it. TEMPLATE1 to
         * TEMPLATE4 have no case in createFilter and yield null.
         */
        BEAUTYCAM_FILTER_TEMPLATE1,
        BEAUTYCAM_FILTER_TEMPLATE2,
        BEAUTYCAM_FILTER_TEMPLATE3,
        BEAUTYCAM_FILTER_TEMPLATE4,
        /**
         * SOFTEN builds a SoftenFilter from a vignette image. LOOKUPTABLE builds a LookupFilter
         * with no arguments.
         */
        BEAUTYCAM_FILTER_SOFTEN,
        BEAUTYCAM_FILTER_LOOKUPTABLE,
        /**
         * BLEND builds a BlendFilter with no assets, and PIPCAMERA_TEST the bottle frame without
         * an init() call.
         */
        BEAUTYCAM_FILTER_BLEND,
        BEAUTYCAM_FILTER_PIPCAMERA_TEST,

        /**
         * Of these three, only LIGHT has a case; CUTE and DARKNESS return null.
         */
        SIMPLE_CURVE_FILTER_CUTE,
        SIMPLE_CURVE_FILTER_LIGHT,
        SIMPLE_CURVE_FILTER_DARKNESS,

        /**
         * MF_BEGIN and MF_END bracket MF1–MF9 in declaration order but have no case, so
         * createFilter returns null for them.
         */
        BEAUTYCAM_FILTER_MF_BEGIN,
        BEAUTYCAM_FILTER_MF1,
        BEAUTYCAM_FILTER_MF2,
        BEAUTYCAM_FILTER_MF3,
        BEAUTYCAM_FILTER_MF4,
        BEAUTYCAM_FILTER_MF5,
        BEAUTYCAM_FILTER_MF6,
        BEAUTYCAM_FILTER_MF7,
        BEAUTYCAM_FILTER_MF8,
        BEAUTYCAM_FILTER_MF9,
        BEAUTYCAM_FILTER_MF_END,

        /**
         * No INSTAGRAM constant, markers included, has a case in createFilter, so each returns
         * null.
         */
        BEAUTYCAM_FILTER_INSTAGRAM_BEGIN,
        BEAUTYCAM_FILTER_INSTAGRAM_Classic,
        BEAUTYCAM_FILTER_INSTAGRAM_SOOC,
        BEAUTYCAM_FILTER_INSTAGRAM_Rise,
        BEAUTYCAM_FILTER_INSTAGRAM_Valencia,
        BEAUTYCAM_FILTER_INSTAGRAM_Retro,
        BEAUTYCAM_FILTER_INSTAGRAM_Sutro,
        BEAUTYCAM_FILTER_INSTAGRAM_Sierra,
        BEAUTYCAM_FILTER_INSTAGRAM_Willow,
        BEAUTYCAM_FILTER_INSTAGRAM_Walden,
        BEAUTYCAM_FILTER_INSTAGRAM_Apollo,
        BEAUTYCAM_FILTER_INSTAGRAM_Amaro,
        BEAUTYCAM_FILTER_INSTAGRAM_LordKelvin,
        BEAUTYCAM_FILTER_INSTAGRAM_Nashville,
        BEAUTYCAM_FILTER_INSTAGRAM_Lomofi,
        BEAUTYCAM_FILTER_INSTAGRAM_Inkwell,
        BEAUTYCAM_FILTER_INSTAGRAM_1977,
        BEAUTYCAM_FILTER_INSTAGRAM_Brannan,
        BEAUTYCAM_FILTER_INSTAGRAM_Earlybird,
        BEAUTYCAM_FILTER_INSTAGRAM_Hudson,
        BEAUTYCAM_FILTER_INSTAGRAM_Mayfair,
        BEAUTYCAM_FILTER_INSTAGRAM_XProII,
        BEAUTYCAM_FILTER_INSTAGRAM_Toaster,
        BEAUTYCAM_FILTER_INSTAGRAM_Hefe,
        BEAUTYCAM_FILTER_INSTAGRAM_END,

        /**
         * SATURNRINGS_1 to _10 each build a CurveFilter; the two markers return null.
         */
        BEAUTYCAM_FILTER_SATURNRINGS_BEGIN,
        BEAUTYCAM_FILTER_SATURNRINGS_1,
        BEAUTYCAM_FILTER_SATURNRINGS_2,
        BEAUTYCAM_FILTER_SATURNRINGS_3,
        BEAUTYCAM_FILTER_SATURNRINGS_4,
        BEAUTYCAM_FILTER_SATURNRINGS_5,
        BEAUTYCAM_FILTER_SATURNRINGS_6,
        BEAUTYCAM_FILTER_SATURNRINGS_7,
        BEAUTYCAM_FILTER_SATURNRINGS_8,
        BEAUTYCAM_FILTER_SATURNRINGS_9,
        BEAUTYCAM_FILTER_SATURNRINGS_10,
        BEAUTYCAM_FILTER_SATURNRINGS_END,

        /**
         * No BXXX constant has a case, so all return null. Their numbering starts at 3.
         */
        BEAUTYCAM_FILTER_BXXX_BEGIN,
        BEAUTYCAM_FILTER_BXXX_3,
        BEAUTYCAM_FILTER_BXXX_4,
        BEAUTYCAM_FILTER_BXXX_5,
        BEAUTYCAM_FILTER_BXXX_6,
        BEAUTYCAM_FILTER_BXXX_7,
        BEAUTYCAM_FILTER_BXXX_8,
        BEAUTYCAM_FILTER_BXXX_9,
        BEAUTYCAM_FILTER_BXXX_10,
        BEAUTYCAM_FILTER_BXXX_11,
        BEAUTYCAM_FILTER_BXXX_END,

        /**
         * No GROUPSET constant has a case. The last entry before the end marker is 4_4, with no
         * 4_3 declared.
         */
        BEAUTYCAM_FILTER_GROUPSET_BEGIN,
        BEAUTYCAM_FILTER_GROUPSET1_1,
        BEAUTYCAM_FILTER_GROUPSET1_2,
        BEAUTYCAM_FILTER_GROUPSET1_3,
        BEAUTYCAM_FILTER_GROUPSET2_1,
        BEAUTYCAM_FILTER_GROUPSET2_2,
        BEAUTYCAM_FILTER_GROUPSET2_3,
        BEAUTYCAM_FILTER_GROUPSET3_1,
        BEAUTYCAM_FILTER_GROUPSET3_2,
        BEAUTYCAM_FILTER_GROUPSET3_3,
        BEAUTYCAM_FILTER_GROUPSET4_1,
        BEAUTYCAM_FILTER_GROUPSET4_2,
        BEAUTYCAM_FILTER_GROUPSET4_4,
        BEAUTYCAM_FILTER_GROUPSET_END,


        /**
         * ASSORTED, VINTANGE and COLORLEAK constants have no cases and return null.
         */
        BEAUTYCAM_FILTER_ASSORTED_BEGIN,
        BEAUTYCAM_FILTER_ASSORTED_Lavender,
        BEAUTYCAM_FILTER_ASSORTED_Lomo,
        BEAUTYCAM_FILTER_ASSORTED_Softpink,
        BEAUTYCAM_FILTER_ASSORTED_Exposed,
        BEAUTYCAM_FILTER_ASSORTED_BeachBlue_dusk,
        BEAUTYCAM_FILTER_ASSORTED_END,
        BEAUTYCAM_FILTER_VINTANGE_BEGIN,
        BEAUTYCAM_FILTER_VINTANGE_1,
        BEAUTYCAM_FILTER_VINTANGE_2,
        BEAUTYCAM_FILTER_VINTANGE_3,
        BEAUTYCAM_FILTER_VINTANGE_4,
        BEAUTYCAM_FILTER_VINTANGE_END,
        BEAUTYCAM_FILTER_COLORLEAK_BEGIN,
        BEAUTYCAM_FILTER_COLORLEAK_1,
        BEAUTYCAM_FILTER_COLORLEAK_2,
        BEAUTYCAM_FILTER_COLORLEAK_3,
        BEAUTYCAM_FILTER_COLORLEAK_4,
        BEAUTYCAM_FILTER_COLORLEAK_5,
        BEAUTYCAM_FILTER_COLORLEAK_6,
        BEAUTYCAM_FILTER_COLORLEAK_7,
        BEAUTYCAM_FILTER_COLORLEAK_8,
        BEAUTYCAM_FILTER_COLORLEAK_END,
        /**
         * Only SELECTIVECOLOR_20 has a case. The declared numbers skip 4, 9 and 17.
         */
        BEAUTYCAM_FILTER_SELECTIVECOLOR_BEGIN,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_1,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_2,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_3,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_5,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_6,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_7,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_8,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_10,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_11,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_12,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_13,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_14,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_15,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_16,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_18,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_19,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_20,
        BEAUTYCAM_FILTER_SELECTIVECOLOR_END,

        /**
         * BLACKWHITE_1 and _2 build PhotoFilters that differ only in their colour array.
         */
        BEAUTYCAM_FILTER_BLACKWHITE_BEGIN,
        BEAUTYCAM_FILTER_BLACKWHITE_1,
        BEAUTYCAM_FILTER_BLACKWHITE_2,
        BEAUTYCAM_FILTER_BLACKWHITE_END,


        /**
         * Every named colour between these markers has a PhotoFilter case; the markers themselves
         * do not.
         */
        BEAUTYCAM_FILTER_PHOTOFILTER_BEGIN,
        BEAUTYCAM_FILTER_PHOTOFILTER_Red,
        BEAUTYCAM_FILTER_PHOTOFILTER_DeepRed,
        BEAUTYCAM_FILTER_PHOTOFILTER_Green,
        BEAUTYCAM_FILTER_PHOTOFILTER_Blue,
        BEAUTYCAM_FILTER_PHOTOFILTER_DeepBlue,
        BEAUTYCAM_FILTER_PHOTOFILTER_Yellow,
        BEAUTYCAM_FILTER_PHOTOFILTER_DeepYellow,
        BEAUTYCAM_FILTER_PHOTOFILTER_Violet,
        BEAUTYCAM_FILTER_PHOTOFILTER_Magenta,
        BEAUTYCAM_FILTER_PHOTOFILTER_Sepia,
        BEAUTYCAM_FILTER_PHOTOFILTER_Cyan,
        BEAUTYCAM_FILTER_PHOTOFILTER_Orange,
        BEAUTYCAM_FILTER_PHOTOFILTER_Coolingfilter1,
        BEAUTYCAM_FILTER_PHOTOFILTER_Coolingfilter2,
        BEAUTYCAM_FILTER_PHOTOFILTER_Coolingfilter3,
        BEAUTYCAM_FILTER_PHOTOFILTER_Warmingfilter1,
        BEAUTYCAM_FILTER_PHOTOFILTER_Warmingfilter2,
        BEAUTYCAM_FILTER_PHOTOFILTER_Warmingfilter3,
        BEAUTYCAM_FILTER_PHOTOFILTER_DeepEmerald,
        BEAUTYCAM_FILTER_PHOTOFILTER_UnderWater,
        BEAUTYCAM_FILTER_PHOTOFILTER_END,

        /**
         * LUT_BEGIN to LUT_END bracket the lookup constants from LIANGBAI to B612_10. LUT_NEW_*,
         * LUT_ZhongXingHuang and the others declared later fall outside that range, though they
         * also build LookupFilters.
         */
        BEAUTYCAM_FILTER_LUT_BEGIN,
        BEAUTYCAM_FILTER_LUT_LIANGBAI,
        BEAUTYCAM_FILTER_LUT_MENGLONG,
        BEAUTYCAM_FILTER_LUT_TIANMI,
        BEAUTYCAM_FILTER_LUT_ABAO,
        BEAUTYCAM_FILTER_LUT_ABAO_EARTH,
        BEAUTYCAM_FILTER_LUT_ABAO_FAIR,
        BEAUTYCAM_FILTER_LUT_ABAO_LIBRA,
        BEAUTYCAM_FILTER_LUT_XIARI,
        BEAUTYCAM_FILTER_LUT_QINGXIN,
        BEAUTYCAM_FILTER_LUT_QINGSHUANG,
        BEAUTYCAM_FILTER_LUT_LIANGLI,
        BEAUTYCAM_FILTER_LUT_XIAOQINGXIN,
        BEAUTYCAM_FILTER_LUT_LUANFENG,
        BEAUTYCAM_FILTER_LUT_JINGMI,
        BEAUTYCAM_FILTER_LUT_HEIBAI,
        BBEAUTYCAM_FILTER_LUT_UNA,

        BEAUTYCAM_FILTER_LUT_TEST_01,
        BEAUTYCAM_FILTER_LUT_TEST_02,
        BEAUTYCAM_FILTER_LUT_TEST_03,
        BEAUTYCAM_FILTER_LUT_TEST_04,
        BEAUTYCAM_FILTER_LUT_TEST_05,
        BEAUTYCAM_FILTER_LUT_TEST_06,

        BEAUTYCAM_FILTER_LUT_DREAM,
        BEAUTYCAM_FILTER_LUT_ROSY,
        BEAUTYCAM_FILTER_LUT_Angel,

        BEAUTYCAM_FILTER_LUT_Gorgeous,

        BEAUTYCAM_FILTER_LUT_HK,
        BEAUTYCAM_FILTER_LUT_PINK,
        BEAUTYCAM_FILTER_LUT_TOKYO,

        /**
         * LUT_TEST_B612 has no case and returns null, unlike the B612_01–10 constants that follow
         * it.
         */
        BEAUTYCAM_FILTER_LUT_TEST_B612,

        BEAUTYCAM_FILTER_LUT_B612_01,
        BEAUTYCAM_FILTER_LUT_B612_02,
        BEAUTYCAM_FILTER_LUT_B612_03,
        BEAUTYCAM_FILTER_LUT_B612_04,
        BEAUTYCAM_FILTER_LUT_B612_05,
        BEAUTYCAM_FILTER_LUT_B612_06,
        BEAUTYCAM_FILTER_LUT_B612_07,
        BEAUTYCAM_FILTER_LUT_B612_08,
        BEAUTYCAM_FILTER_LUT_B612_09,
        BEAUTYCAM_FILTER_LUT_B612_10,
        /**
         * LUT_END sits here, before the NEW_* constants.
         */
        BEAUTYCAM_FILTER_LUT_END,

        /**
         * NEW_0 to NEW_12 load '-lookup-N.png' assets together with the skin-tone table.
         */
        BEAUTYCAM_FILTER_LUT_NEW_0,
        BEAUTYCAM_FILTER_LUT_NEW_1,
        BEAUTYCAM_FILTER_LUT_NEW_2,
        BEAUTYCAM_FILTER_LUT_NEW_3,
        BEAUTYCAM_FILTER_LUT_NEW_4,
        BEAUTYCAM_FILTER_LUT_NEW_5,
        BEAUTYCAM_FILTER_LUT_NEW_6,
        BEAUTYCAM_FILTER_LUT_NEW_7,
        BEAUTYCAM_FILTER_LUT_NEW_8,
        BEAUTYCAM_FILTER_LUT_NEW_9,
        BEAUTYCAM_FILTER_LUT_NEW_10,
        BEAUTYCAM_FILTER_LUT_NEW_11,
        BEAUTYCAM_FILTER_LUT_NEW_12,

        BEAUTYCAM_FILTER_LUT_NEW_WHITE1,
        BEAUTYCAM_FILTER_LUT_NEW_WHITE2,
        BEAUTYCAM_FILTER_LUT_NEW_WHITE3,

        /**
         * LOMO and OLDTIME build BlendModeFilters and OLDFILM and OLDFILM_2 build OldFilmFilters.
         * GRACE, AZURE, SKY and GLOAM have no case.
         */
        BEAUTYCAM_FILTER_LOMO,
        BEAUTYCAM_FILTER_OLDTIME,
        BEAUTYCAM_FILTER_OLDFILM,
        BEAUTYCAM_FILTER_OLDFILM_2,
        BEAUTYCAM_FILTER_GRACE,
        BEAUTYCAM_FILTER_AZURE,
        BEAUTYCAM_FILTER_SKY,
        BEAUTYCAM_FILTER_GLOAM,

        /**
         * All fifteen LIGHT constants build BlendModeFilters over filter0021.png.
         */
        BEAUTYCAM_FILTER_LIGHT_Beam,
        BEAUTYCAM_FILTER_LIGHT_Sunshine,
        BEAUTYCAM_FILTER_LIGHT_Glass,
        BEAUTYCAM_FILTER_LIGHT_Firework,
        BEAUTYCAM_FILTER_LIGHT_Disco,
        BEAUTYCAM_FILTER_LIGHT_Galaxy,
        BEAUTYCAM_FILTER_LIGHT_7,
        BEAUTYCAM_FILTER_LIGHT_City,

        BEAUTYCAM_FILTER_LIGHT_Novel,
        BEAUTYCAM_FILTER_LIGHT_Poem,
        BEAUTYCAM_FILTER_LIGHT_Flower,
        BEAUTYCAM_FILTER_LIGHT_Texture,
        BEAUTYCAM_FILTER_LIGHT_11,
        BEAUTYCAM_FILTER_LIGHT_Ink,
        BEAUTYCAM_FILTER_LIGHT_13,

        /**
         * These eighteen lookup constants are declared outside the LUT_BEGIN..LUT_END range.
         */
        BEAUTYCAM_FILTER_LUT_ZhongXingHuang,
        BEAUTYCAM_FILTER_LUT_ShenHuiDu,
        BEAUTYCAM_FILTER_LUT_HuiZongHong,
        BEAUTYCAM_FILTER_LUT_HuiPiSe,
        BEAUTYCAM_FILTER_LUT_HuiLanZong,
        BEAUTYCAM_FILTER_LUT_HuangQingZi,
        BEAUTYCAM_FILTER_LUT_BaoFengSha,
        BEAUTYCAM_FILTER_LUT_WuMingXi,
        BEAUTYCAM_FILTER_LUT_HappyTogether,
        BEAUTYCAM_FILTER_LUT_Blooming,
        BEAUTYCAM_FILTER_LUT_BlueMoon,
        BEAUTYCAM_FILTER_LUT_Champagne,
        BEAUTYCAM_FILTER_LUT_Dramatic,
        BEAUTYCAM_FILTER_LUT_Lonely,
        BEAUTYCAM_FILTER_LUT_MoonRise,
        BEAUTYCAM_FILTER_LUT_Paparazzi,
        BEAUTYCAM_FILTER_LUT_Smokey,
        BEAUTYCAM_FILTER_LUT_Chaplin,

        /**
         * FIXSIZE_BEGIN and FIXSIZE_END bracket the LOVE, FASHION and FUNNY picture-in-picture
         * constants, all of which use a 612 by 612 frame rectangle; the markers return null.
         * PIPCAMERA_TEST uses that frame too but is declared elsewhere.
         */
        BEAUTYCAM_FILTER_FIXSIZE_BEGIN,
        BEAUTYCAM_FILTER_PIP_LOVE_0,
        BEAUTYCAM_FILTER_PIP_LOVE_1,
        BEAUTYCAM_FILTER_PIP_LOVE_2,
        BEAUTYCAM_FILTER_PIP_LOVE_3,
        BEAUTYCAM_FILTER_PIP_LOVE_4,
        BEAUTYCAM_FILTER_PIP_LOVE_5,
        BEAUTYCAM_FILTER_PIP_LOVE_6,
        BEAUTYCAM_FILTER_PIP_LOVE_7,
        BEAUTYCAM_FILTER_PIP_LOVE_8,
        BEAUTYCAM_FILTER_PIP_LOVE_9,
        BEAUTYCAM_FILTER_PIP_LOVE_10,
        BEAUTYCAM_FILTER_PIP_LOVE_11,
        BEAUTYCAM_FILTER_PIP_LOVE_12,
        BEAUTYCAM_FILTER_PIP_LOVE_13,

        /**
         * FASHION has no _11 constant.
         */
        BEAUTYCAM_FILTER_PIP_FASHION_0,
        BEAUTYCAM_FILTER_PIP_FASHION_1,
        BEAUTYCAM_FILTER_PIP_FASHION_2,
        BEAUTYCAM_FILTER_PIP_FASHION_3,
        BEAUTYCAM_FILTER_PIP_FASHION_4,
        BEAUTYCAM_FILTER_PIP_FASHION_5,
        BEAUTYCAM_FILTER_PIP_FASHION_6,
        BEAUTYCAM_FILTER_PIP_FASHION_7,
        BEAUTYCAM_FILTER_PIP_FASHION_8,
        BEAUTYCAM_FILTER_PIP_FASHION_9,
        BEAUTYCAM_FILTER_PIP_FASHION_10,
        BEAUTYCAM_FILTER_PIP_FASHION_12,

        /**
         * FUNNY starts at 1 rather than 0.
         */
        BEAUTYCAM_FILTER_PIP_FUNNY_1,
        BEAUTYCAM_FILTER_PIP_FUNNY_2,
        BEAUTYCAM_FILTER_PIP_FUNNY_3,
        BEAUTYCAM_FILTER_PIP_FUNNY_4,
        BEAUTYCAM_FILTER_PIP_FUNNY_5,
        BEAUTYCAM_FILTER_PIP_FUNNY_6,
        BEAUTYCAM_FILTER_PIP_FUNNY_7,
        BEAUTYCAM_FILTER_PIP_FUNNY_8,
        BEAUTYCAM_FILTER_PIP_FUNNY_9,
        BEAUTYCAM_FILTER_PIP_FUNNY_10,
        BEAUTYCAM_FILTER_PIP_FUNNY_11,
        BEAUTYCAM_FILTER_FIXSIZE_END,

        /**
         * GAUSSIANBLUR has no case and returns null; VIGNETEE_GAUSSIANBLUR builds a
         * VignetteBlurFilter.
         */
        BEAUTYCAM_FILTER_GAUSSIANBLUR,
        BEAUTYCAM_FILTER_VIGNETEE_GAUSSIANBLUR,

        /**
         * LOOKUP_0 to LOOKUP_WHITE3 load lookupN.png or lookup_whiteN.png with the skin-tone
         * table.
         */
        BEAUTYCAM_FILTER_LOOKUP_0,
        BEAUTYCAM_FILTER_LOOKUP_1,
        BEAUTYCAM_FILTER_LOOKUP_2,
        BEAUTYCAM_FILTER_LOOKUP_3,
        BEAUTYCAM_FILTER_LOOKUP_4,
        BEAUTYCAM_FILTER_LOOKUP_5,
        BEAUTYCAM_FILTER_LOOKUP_6,
        BEAUTYCAM_FILTER_LOOKUP_7,
        BEAUTYCAM_FILTER_LOOKUP_8,
        BEAUTYCAM_FILTER_LOOKUP_9,
        BEAUTYCAM_FILTER_LOOKUP_10,
        BEAUTYCAM_FILTER_LOOKUP_11,
        BEAUTYCAM_FILTER_LOOKUP_12,
        BEAUTYCAM_FILTER_LOOKUP_WHITE1,
        BEAUTYCAM_FILTER_LOOKUP_WHITE2,
        BEAUTYCAM_FILTER_LOOKUP_WHITE3,


        /**
         * From ENSTYLE onward, every constant except the final TYPE_UNKNOWN builds a LookupFilter
         * with no skin-tone table.
         */
        ENSTYLE_FILTER_PINK1,
        ENSTYLE_FILTER_PINK2,
        ENSTYLE_FILTER_PINK3,
        ENSTYLE_FILTER_PINK4,
        ENSTYLE_FILTER_PINK5,
        ENSTYLE_FILTER_NY,
        ENSTYLE_FILTER_SEA_OF_LOVE,
        ENSTYLE_FILTER_TOKYO,
        ENSTYLE_FILTER_HK,
        ENSTYLE_FILTER_ROMAN,
        ENSTYLE_FILTER_SEOUL,

        /**
         * Paris through CHERRY read their tables from paletteFilter/.
         */
        Paris_FILTER_01,
        Paris_FILTER_02,
        Paris_FILTER_03,
        Paris_FILTER_04,
        Paris_FILTER_05,
        Paris_FILTER_06,
        Paris_FILTER_07,
        Paris_FILTER_08,
        Paris_FILTER_09,
        Paris_FILTER_10,
        Paris_FILTER_11,
        Paris_FILTER_12,

        Tokyo_FILTER_01,
        Tokyo_FILTER_02,
        Tokyo_FILTER_03,
        Tokyo_FILTER_04,
        Tokyo_FILTER_05,
        Tokyo_FILTER_06,
        Tokyo_FILTER_07,
        Tokyo_FILTER_08,
        Tokyo_FILTER_09,
        Tokyo_FILTER_10,
        Tokyo_FILTER_11,
        Tokyo_FILTER_12,

        Wedding_FILTER_01,
        Wedding_FILTER_02,
        Wedding_FILTER_03,
        Wedding_FILTER_04,
        Wedding_FILTER_05,
        Wedding_FILTER_06,
        Wedding_FILTER_07,
        Wedding_FILTER_08,
        Wedding_FILTER_09,
        Wedding_FILTER_10,
        Wedding_FILTER_11,
        Wedding_FILTER_12,

        PinkMoon_Filter_01,
        PinkMoon_Filter_02,
        PinkMoon_Filter_03,
        PinkMoon_Filter_04,
        PinkMoon_Filter_05,
        PinkMoon_Filter_06,
        PinkMoon_Filter_07,
        PinkMoon_Filter_08,
        PinkMoon_Filter_09,
        PinkMoon_Filter_10,
        PinkMoon_Filter_11,
        PinkMoon_Filter_12,

        Summer_FILTER_01,
        Summer_FILTER_02,
        Summer_FILTER_03,
        Summer_FILTER_04,
        Summer_FILTER_05,
        Summer_FILTER_06,
        Summer_FILTER_07,
        Summer_FILTER_08,
        Summer_FILTER_09,
        Summer_FILTER_10,
        Summer_FILTER_11,
        Summer_FILTER_12,

        HK_FILTER_01,
        HK_FILTER_02,
        HK_FILTER_03,
        HK_FILTER_04,
        HK_FILTER_05,
        HK_FILTER_06,
        HK_FILTER_07,
        HK_FILTER_08,
        HK_FILTER_09,
        HK_FILTER_10,
        HK_FILTER_11,
        HK_FILTER_12,

        NAVY_FILTER_01,
        NAVY_FILTER_02,
        NAVY_FILTER_03,
        NAVY_FILTER_04,
        NAVY_FILTER_05,
        NAVY_FILTER_06,
        NAVY_FILTER_07,
        NAVY_FILTER_08,
        NAVY_FILTER_09,
        NAVY_FILTER_10,
        NAVY_FILTER_11,
        NAVY_FILTER_12,

        /**
         * TWINKLE_01 and _02 share one case body.
         */
        TWINKLE_FILTER_01,
        TWINKLE_FILTER_02,
        TWINKLE_FILTER_03,
        TWINKLE_FILTER_04,
        TWINKLE_FILTER_05,
        TWINKLE_FILTER_06,
        TWINKLE_FILTER_07,
        TWINKLE_FILTER_08,
        TWINKLE_FILTER_09,
        TWINKLE_FILTER_10,

        BOKEH_FILTER_01,
        BOKEH_FILTER_02,
        BOKEH_FILTER_03,
        BOKEH_FILTER_04,
        BOKEH_FILTER_05,
        BOKEH_FILTER_06,
        BOKEH_FILTER_07,

        NEON_FILTER_01,
        NEON_FILTER_02,
        NEON_FILTER_03,
        NEON_FILTER_04,
        NEON_FILTER_05,

        RAINBOW_FILTER_01,
        RAINBOW_FILTER_02,

        CHERRY_FILTER_01,
        CHERRY_FILTER_02,
        CHERRY_FILTER_03,
        CHERRY_FILTER_04,
        CHERRY_FILTER_05,
        CHERRY_FILTER_06,
        CHERRY_FILTER_07,
        CHERRY_FILTER_08,
        CHERRY_FILTER_09,
        CHERRY_FILTER_10,
        CHERRY_FILTER_11,
        CHERRY_FILTER_12,
        CHERRY_FILTER_13,
        CHERRY_FILTER_14,
        CHERRY_FILTER_15,
        CHERRY_FILTER_16,
        CHERRY_FILTER_17,
        CHERRY_FILTER_18,
        CHERRY_FILTER_19,
        CHERRY_FILTER_20,


        /**
         * LILY constants read their tables from lilyFilter/.
         */
        LILY_FILTER_01,
        LILY_FILTER_02,
        LILY_FILTER_03,
        LILY_FILTER_04,
        LILY_FILTER_05,
        LILY_FILTER_06,
        LILY_FILTER_07,
        LILY_FILTER_08,
        LILY_FILTER_09,
        LILY_FILTER_10,
        LILY_FILTER_11,
        LILY_FILTER_12,
        LILY_FILTER_13,
        LILY_FILTER_14,
        LILY_FILTER_15,
        LILY_FILTER_16,
        LILY_FILTER_17,
        LILY_FILTER_18,
        LILY_FILTER_19,
        LILY_FILTER_20,

        /**
         * TYPE_UNKNOWN has no case, so createFilter returns null for it, the same as for a null
         * type.
         */
        BEAUTYCAM_FILTER_TYPE_UNKNOWN,

    }
}
