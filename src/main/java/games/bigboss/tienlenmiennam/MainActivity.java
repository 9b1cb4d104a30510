/*
 * Game activity that adds no code of its own; all of its behavior is inherited from CoreActivity.
 */
package games.bigboss.tienlenmiennam;

import games.core.CoreActivity;

public class MainActivity extends CoreActivity {
}
