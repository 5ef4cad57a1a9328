// Stand-in for the Google Play Services (ads) class AdView: a plain coloured banner view that
// loads nothing. Obfuscated members as GameActivity calls them: a() resume, b() pause, c() destroy.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdSize adSize = AdSize.a;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(40, 90, 160));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The id is dropped in this stub, while the library keeps it and needs it before loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Requests nothing in this stub, where the library fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = Math.round(adSize.getWidth() * density);
        int h = Math.round(adSize.getHeight() * density);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(getHeight() * 0.4f);
        canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.64f, textPaint);
    }
}
