// Stand-in for Superb Warfare's item tooltip styling class (outside mod, not served by any registry); only its presence is probed.
package com.atsuishio.superbwarfare.client.style;

public class ItemTooltips {
}
