// Stand-in for the annotations library's @NotNull: marks what is never null.
package org.jetbrains.annotations;

import java.lang.annotation.Documented;

@Documented
public @interface NotNull {
}
