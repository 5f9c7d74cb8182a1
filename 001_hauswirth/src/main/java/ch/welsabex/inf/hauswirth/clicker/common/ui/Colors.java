package ch.welsabex.inf.hauswirth.clicker.common.ui;

import java.awt.Color;

/**
 * Colours packed as ints: HSB with hue 0-359 and saturation and brightness 0-255, and RGB as
 * 0xRRGGBB.
 */
public final class Colors {

  private Colors() {
  }

  public static int createHsb(int hue, int saturation, int brightness) {
    return ((hue % 360 + 360) % 360) << 16 | (saturation & 0xff) << 8 | (brightness & 0xff);
  }

  public static int hsbToRgb(int hsb) {
    float hue = (hsb >> 16) / 360f;
    float saturation = ((hsb >> 8) & 0xff) / 255f;
    float brightness = (hsb & 0xff) / 255f;
    return Color.HSBtoRGB(hue, saturation, brightness) & 0xffffff;
  }
}
