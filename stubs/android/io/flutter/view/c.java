package io.flutter.view;

/**
 * Stand-in for an obfuscated class of the Flutter engine's io.flutter.view package (not served),
 * the controller platform.views.ViewControllerHolder keeps. No member of it is used there, so the
 * stand-in is the bare type.
 */
public class c {
}
