/*
 * Hosts an AdMob NativeAdView inflated from the inherited layoutId and fills its child views from
 * a NativeAd. The constructor inflates and adds the ad view, then hooks a one-shot layout listener
 * that sizes the media view to a 1.91:1 ratio once it has a width. bindAd registers each child
 * view with the NativeAdView, copies text and images into them, and shows or hides optional fields
 * by whether the ad supplies them. It then hands the ad to the view. The private getters look up
 * child views lazily by id and cache them in the public fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.tools.photoplus.R;

import java.util.List;

public class NativeAdContainer extends AdFrameLayout {
    /**
     * Set by inflateAdView during construction; bindAd and destroyAd both work through it.
     */
    public NativeAdView adView;

    /**
     * These fields are filled on first use by the private getters. A view missing from the layout
     * stays null and is looked up again on every call.
     */
    public TextView  advertiserView;
    public TextView  bodyView;
    public TextView  callToActionView;
    public ImageView iconView;
    public TextView  headlineView;
    public ImageView mainImageView;
    public TextView  priceView;
    public TextView  storeView;
    public MediaView mediaView;

    public NativeAdContainer(Context context, int admobType) {
        super(context, admobType);
        // inflateAdView reads the inherited layoutId, so it can only run after the superclass
        // constructor.
        inflateAdView(context);
    }

    public void destroyAd()
    {
        try{
            // Any exception from destroy is printed and swallowed, so teardown never throws.
            if(adView != null) adView.destroy();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * round applies a circle crop to the icon and skips Glide's memory cache for it. A null ad
     * leaves the views untouched. Exceptions are printed, and an OutOfMemoryError only triggers
     * System.gc, so neither escapes to the caller.
     */
    public void bindAd(NativeAd nativeAd, boolean round) {
        if(nativeAd == null) return;
        try {
            // A media view is registered and given the ad's media content only when the layout
            // contains one.
            if (getMediaView() != null) {
                adView.setMediaView(getMediaView());
                getMediaView().setMediaContent(nativeAd.getMediaContent());
            }

            // Registering views here, null ones included, lets the checks below read them back
            // through the adView getters. A null getter result skips its field.
            adView.setHeadlineView(getHeadlineView());
            adView.setBodyView(getBodyView());
            adView.setCallToActionView(getCallActionView());

            adView.setIconView(getImgIcon());
            adView.setPriceView(getPriceView());
            adView.setStoreView(getStoreView());
            adView.setAdvertiserView(getAdvertiserView());

            if (adView.getHeadlineView() != null) {
                // Headline and body stand in for each other: an ad with an empty headline shows
                // its body in the headline slot, and an empty body shows the headline.
                if (TextUtils.isEmpty(nativeAd.getHeadline())) {
                    ((TextView) adView.getHeadlineView()).setText(nativeAd.getBody());
                }
                else {((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());}
            }
            if (adView.getBodyView() != null) {
                if (TextUtils.isEmpty(nativeAd.getBody())) {
                    ((TextView) adView.getBodyView()).setText(nativeAd.getHeadline());
                }
                else {((TextView) adView.getBodyView()).setText(nativeAd.getBody());}
            }

            if (adView.getCallToActionView() != null) {
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            // This inner try prints any failure while loading images or optional fields, so
            // setNativeAd below still runs.
            try {

                if (adView.getIconView() != null)
                {
                    NativeAd.Image icon = nativeAd.getIcon();
                    if (icon != null)
                    {
                        getImgIcon().setVisibility(View.VISIBLE);
                        // Uses the icon's drawable, falling back to its URI when the drawable is
                        // null.
                        RequestBuilder<Drawable> rb = Glide.with(AppHolder.instance).load(icon.getDrawable()!=null?icon.getDrawable():icon.getUri());
                        if (round) {
                            rb = rb.apply(RequestOptions.circleCropTransform().skipMemoryCache(true));
                        }

                        rb.into(((ImageView)adView.getIconView()));

                    } else {

                        // When the ad has no icon, its first image is used instead. With no
                        // images, the icon view is set to GONE, which frees its space.
                        List<NativeAd.Image> images = nativeAd.getImages();
                        if (images == null || images.isEmpty())
                        {
                            adView.getIconView().setVisibility(View.GONE);
                        }
                        else {

                            adView.getIconView().setVisibility(View.VISIBLE);

                            // Loads only the drawable of the first image; unlike the icon path,
                            // there is no URI fallback.
                            RequestBuilder<Drawable> rb = Glide.with(AppHolder.instance).load(images.get(0).getDrawable());
                            if (round) {
                                rb = rb.apply(RequestOptions.circleCropTransform().skipMemoryCache(true));
                            }

                            rb.into(((ImageView)adView.getIconView()));
                        }

                    }
                }
                if (adView.getPriceView() != null) {
                    if (nativeAd.getPrice() != null) {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                    }
                    else {
                        // INVISIBLE, not GONE, so the missing price still holds its space. Store
                        // and advertiser below behave the same way.
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    }
                }

                if (adView.getStoreView() != null) {

                    if (nativeAd.getStore() != null) {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    }
                    else {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    }
                }

                if (adView.getAdvertiserView() != null) {


                    if (nativeAd.getAdvertiser() != null) {
                        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    else {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    }

                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // Runs after every asset view is registered and filled, including when the inner block
            // has caught a failure.
            adView.setNativeAd(nativeAd);


        } catch (Exception e) {

            e.printStackTrace();

        } catch (OutOfMemoryError memoryError){
            // The view may be left partly bound at this point; no other recovery is attempted.
            System.gc();
        }
    }
    /**
     * Static access to the private lazy getter, used from inside the layout listener.
     */
    public static MediaView getMediaViewOf(NativeAdContainer container)
    {
        return container.getMediaView();
    }



    private TextView getAdvertiserView(){
        if (advertiserView == null){advertiserView = findViewById(R.id.native_advertiser);}
        return advertiserView;
    }

    private TextView getBodyView(){
        if (bodyView == null){bodyView = findViewById(R.id.native_body);}
        return bodyView;
    }

    private TextView getCallActionView(){
        if (callToActionView == null){callToActionView = findViewById(R.id.native_cta);}
        return callToActionView;
    }

    private TextView getHeadlineView(){
        if (headlineView == null){headlineView = findViewById(R.id.native_headline);}
        return headlineView;
    }

    private ImageView getImgIcon(){
        if (iconView == null){iconView = findViewById(R.id.native_icon_image);}
        return iconView;
    }

    private ImageView getMainImageView(){
        if (mainImageView == null){mainImageView = findViewById(R.id.native_image);}
        return mainImageView;
    }

    private MediaView getMediaView(){
        if (mediaView == null){mediaView = findViewById(R.id.native_media_view);}
        return mediaView;
    }

    private TextView getPriceView(){
        if (priceView == null){priceView = findViewById(R.id.native_price);}
        return priceView;
    }

    private TextView getStoreView(){
        if (storeView == null){storeView = findViewById(R.id.native_store);}
        return storeView;
    }

    public final void inflateAdView(Context context){
        // Passing this as root with attachToRoot false makes the layout params match this
        // container's type, and addView then attaches the view explicitly.
        adView = (NativeAdView) LayoutInflater.from(context).inflate(layoutId, this, false);
        addView(adView);
        setupMediaAspectRatio();
    }

    /**
     * Does nothing when the layout has no media view.
     */
    public void setupMediaAspectRatio(){
        if (getMediaView() != null) {
            getMediaView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    MediaView view = getMediaViewOf(NativeAdContainer.this);
                    if(view != null) {
                        // Width is 0 before the first layout pass, so the listener stays
                        // registered until a pass yields a real width.
                        if(view.getWidth() > 0) {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = view.getWidth();
                            // Height is width divided by 1.91, truncated: a width of 1080 gives
                            // about 565.4, so 565 px.
                            layoutParams.height = (int) ((view.getWidth()) / (float) 1.91);
                            view.setLayoutParams(layoutParams);
                            // The listener is removed after the first sized pass, so later
                            // layouts, including the one set off by the new params, do not resize
                            // again.
                            getMediaViewOf(NativeAdContainer.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            });
        }
    }
}
