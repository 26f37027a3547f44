// Stand-in for QBadgeView's Badge interface (q.rorbin.badgeview): the settings of a badge, each
// returning the badge so the calls can be chained.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge setBadgeGravity(int gravity);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgeBackgroundColor(int color);

    Badge bindTarget(View targetView);

    Badge setBadgeNumber(int number);
}
