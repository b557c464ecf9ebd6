// Stand-in for Easemob/Hyphenate's EMMessageBody (in-memory chat stand-in): the content of a message; it can
// be handed to another screen in an Intent, as the SDK's parcelable bodies are.
package com.hyphenate.chat;

import java.io.Serializable;

public abstract class EMMessageBody implements Serializable {
}
