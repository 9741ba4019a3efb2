package com.ixtarel.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import res.AnimationResources;
import res.ResIds;
import res.LayoutIds;
import res.ResRaw;

import colorize.ColorizeHelper;
import unnamed.DrawableTints;
import logging.Logger;

/**
 * Entry screen: it sends registered users straight to the offer wall and everyone else to the
 * profile form first.
 */
public class SurveysWelcomeActivity extends AppCompatActivity {

  // supporting objects to work with
  private TextView continueButton;
  private TextView privacyLink;

  private void continueToSurvey() {
    // if user has an already answered profile, show OfferWall directly
    if (IxtarelSdk.getInstance().isUserRegistered()) {
      // close current activity
      finish();
      // show the offerwall
      SurveysOfferWallActivity.start(this);
    } else {
      // otherwise ask for the profile first
      SurveysProfileActivity.start(this);
    }
  }

  private void openPrivacyPolicy() {
    // privacy policy URL
    Intent openIntent =
        new Intent(
            Intent.ACTION_VIEW, Uri.parse("https://wall.offers.example/privacy"));
    // launch website for privacy
    startActivity(openIntent);
  }

  // launch entrance animation
  private void animateEntrance() {
    // obtain default animation for this purpose
    Animation fadeIn = AnimationUtils.loadAnimation(this, AnimationResources.welcomeEntrance);
    // apply same animation for each element
    findViewById(ResIds.welcomeItem1).startAnimation(fadeIn);
    findViewById(ResIds.welcomeItem2).startAnimation(fadeIn);
    findViewById(ResIds.welcomeItem3).startAnimation(fadeIn);
  }

  /**
   * The continue button is tinted with the button colour, the rest with the main colour. A
   * missing path or any other failure stops the remaining tints and is logged, leaving those parts
   * in their default colors.
   */
  private void applyCustomizedColors() {
    try {
      // update continue button
      DrawableTints
              .setTint(findViewById(ResIds.welcomeContinue).getBackground(), IxtarelSdk.getInstance().getButtonColor());
      // update item badges
      DrawableTints
              .setTint(findViewById(ResIds.welcomeItem1Badge).getBackground(), IxtarelSdk.getInstance().getMainColor());
      DrawableTints
              .setTint(findViewById(ResIds.welcomeItem2Badge).getBackground(), IxtarelSdk.getInstance().getMainColor());
      DrawableTints
              .setTint(findViewById(ResIds.welcomeItem3Badge).getBackground(), IxtarelSdk.getInstance().getMainColor());
      // obtain animatable drawable
      ImageView svgImageView = findViewById(ResIds.welcomeAnimation);
      ColorizeHelper colorHelper = new ColorizeHelper(this, ResRaw.welcomeMotion, svgImageView);
      // Path names must match the names in the raw motion resource. Alpha values from 0.05 to 0.8
      // layer the same color at different strengths.
      colorHelper.findPath("background").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("background").setFillAlpha(0.05f);
      colorHelper.findPath("clouds").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("clouds").setFillAlpha(0.3f);
      colorHelper.findPath("card").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("card").setFillAlpha(0.5f);
      colorHelper.findPath("text_1").setStrokeColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("text_2").setStrokeColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("text_3").setStrokeColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("text_4").setStrokeColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_30_1").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_30_1").setFillAlpha(0.4f);
      colorHelper.findPath("primary_30_2").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_30_2").setFillAlpha(0.4f);
      colorHelper.findPath("primary_100_1").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_100_2").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_100_3").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_100_4").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_100_5").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_100_6").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_100_7").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_100_8").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_100_9").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_80_1").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_80_2").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_80_3").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_80_1").setFillAlpha(0.8f);
      colorHelper.findPath("primary_80_2").setFillAlpha(0.8f);
      colorHelper.findPath("primary_80_3").setFillAlpha(0.8f);
      colorHelper.findPath("primary_70_1").setFillColor(IxtarelSdk.getInstance().getMainColor());
      colorHelper.findPath("primary_70_1").setFillAlpha(0.7f);
      // refresh it
      svgImageView.invalidate();
    } catch (Exception ex) {
      Logger.log("applyCustomizedColors");
    }
  }

  private void bindViews() {
    // bind common components
    continueButton = findViewById(ResIds.welcomeContinue);
    privacyLink = findViewById(ResIds.welcomePrivacy);
    // set listeners for each element that needs to be responsive
    continueButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            continueToSurvey();
          }
        });
    privacyLink.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            openPrivacyPolicy();
          }
        });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // continue if user registered
    if (resultCode == RESULT_OK) {
      // close current activity
      finish();
      // show the offerwall
      SurveysOfferWallActivity.start(this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.surveysWelcome);
    // hide the ActionBar
    try {
      this.getSupportActionBar().hide();
    } catch (Exception ex) {
      Logger.log("getSupportActionBar().hide() - ERROR");
    }
    // bind views and listeners
    bindViews();
    // if we have to, we apply user implementation colors here to some shapes and things
    applyCustomizedColors();
    // animate all visible elements one time
    animateEntrance();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // log that this class is currently on foreground
    IxtarelSdk.getInstance().logMessage(SurveysWelcomeActivity.class.getSimpleName());
  }
}
