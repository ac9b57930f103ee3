// Stand-in for the host's code element that the editor can navigate to.
package com.intellij.psi;

public interface NavigatablePsiElement {
  NavigatablePsiElement[] EMPTY_NAVIGATABLE_ELEMENT_ARRAY = new NavigatablePsiElement[0];
}
