/*
 * Shows three intro slides; Skip or Done marks the first launch as finished, opens the splash
 * screen and closes this screen.
 */
package com.galrira.beefvpn.activity;

import android.content.Intent;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.galrira.beefvpn.Constant;
import com.galrira.beefvpn.R;
import com.galrira.beefvpn.views.AppIntroSampleSlider;

public class IntroViewHolder extends AppIntro {


    private Constant session;

    /**
     * The slides appear in the order added; the status bar is hidden, Skip is offered, and
     * vibration is on at intensity 30.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        addSlide(AppIntroSampleSlider.newInstance(R.layout.welcome_intro1));
        addSlide(AppIntroSampleSlider.newInstance(R.layout.welcome_intro2));
        addSlide(AppIntroSampleSlider.newInstance(R.layout.welcome_intro3));

        // Hide Status bar
        showStatusBar(false);
        showSkipButton(true);
        // Turn vibration on and set intensity
        setVibrate(true);
        setVibrateIntensity(30);
        setZoomAnimation();
    }

    @Override
    public void onSkipPressed() {
        launchHomeScreen();
    }

    @Override
    public void onDonePressed() {
        launchHomeScreen();
    }

    /**
     * Clearing the first-launch flag before leaving makes IntroActivity go straight to the splash
     * screen next time.
     */
    private void launchHomeScreen() {
        session = new Constant(IntroViewHolder.this);
        session.setFirstTimeLaunch(false);
        startActivity(new Intent(IntroViewHolder.this, SplashActivity.class));
        finish();
    }

    @Override
    public void onNextPressed() {
    }

    @Override
    public void onSlideChanged() {
    }
}
