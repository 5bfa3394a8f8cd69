package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Generated file: registers the Flutter plugins that the app depends on.
 */
public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new com.zalbetia.digital.zalbetia_digital.ZalbetiaDigitalPlugin());
  }
}
