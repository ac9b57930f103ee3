// Stand-in for the annotations library's @Nullable: marks what may be null.
package org.jetbrains.annotations;

import java.lang.annotation.Documented;

@Documented
public @interface Nullable {
}
