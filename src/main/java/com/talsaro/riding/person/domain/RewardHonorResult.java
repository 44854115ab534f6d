/*
 * Adds nothing to RewardResult; it only gives that response a type of its own.
 */
package com.talsaro.riding.person.domain;

public class RewardHonorResult extends  RewardResult{

}
