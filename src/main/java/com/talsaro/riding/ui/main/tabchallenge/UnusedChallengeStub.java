/*
 * Empty package-private class with no fields or methods.
 */
package com.talsaro.riding.ui.main.tabchallenge;

class UnusedChallengeStub {
}
