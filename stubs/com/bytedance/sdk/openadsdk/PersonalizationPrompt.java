// Stand-in for Pangle's personalization prompt data; carries nothing here.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
