// Stand-in for the TopOn ad SDK's description of a shown ad, which the callbacks hand on.
package com.anythink.core.api;

public class ATAdInfo {
}
