// Stand-in for HighLight's rectangle light shape (zhy.com.highlight.shape.RectLightShape, obfuscated as b.b):
// the stand-in HighLight draws no mask, so the shape holds nothing.
package zhy.com.highlight.b;

public class b {
}
