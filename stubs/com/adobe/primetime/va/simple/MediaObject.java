/* Stand-in for the Adobe Media SDK's MediaObject (com.adobe.primetime.va.simple; not served here): the tracked values by name. */
package com.adobe.primetime.va.simple;

import java.util.HashMap;

public class MediaObject extends HashMap<String, Object> {
}
