/*
 * Shows weather ad entries as swipeable image pages. setAds replaces the list and refreshes the
 * page count. instantiateItem builds one page per position with a random placeholder and an ad
 * marker, plus a click that opens the ad target and reports the click.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.weather.WeatherDetailDataEntity;
import com.galteno.forum.util.AdStatistics;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private List<WeatherDetailDataEntity.WeatherAdEntity> ads;
    private Context context;
    private Random random;

    public AdPagerAdapter(Context context) {
        this.context = context;
        random = new Random();
        this.inflater = LayoutInflater.from(context);
        ads = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by the inflated view itself, because instantiateItem returns that view
        // as the page object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.ad_image);
        ImageView flag = (ImageView) view.findViewById(R.id.imv_ad);

        final WeatherDetailDataEntity.WeatherAdEntity ad = ads.get(position);

        if (random == null) {
            random = new Random();
        }

        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        // Picks one of the first seven shared placeholder drawables (index 0 to 6) at random and
        // uses it for both the loading and failure states, so pages can show different fallbacks.
        Drawable defaultDrawable = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(defaultDrawable);
        hierarchy.setFailureImage(defaultDrawable);

        image.setImageURI(Uri.parse("" + ad.getImg()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the target using the type, id and url of the entry captured when this page
                // was built, not the entry at this position when tapped.
                DensityUtil.jumpByType(context, ad.getTo_type(), "" + ad.getTo_id(), "", ad.getUrl(), 0, "");

                // 统计广告点击量
                AdStatistics.report(context, 0, "11", String.valueOf(ad.getId()));
            }
        });

        // Only an is_ad value of exactly 1 shows the marker; any other value hides it and frees
        // its space.
        if (ad.getIs_ad() == 1) {
            flag.setVisibility(View.VISIBLE);
        } else {
            flag.setVisibility(View.GONE);
        }

        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setAds(List<WeatherDetailDataEntity.WeatherAdEntity> ads) {
        this.ads.clear();
        // Copies the given entries into the adapter's own list, so later changes to the caller's
        // list do not reach the pager; passing null throws.
        this.ads.addAll(ads);
        notifyDataSetChanged();
    }
}
