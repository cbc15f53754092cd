/*
 * Checks the model's five-element rules with no Android or network: each case builds a rule object
 * from fixed inputs and compares the single value its getter returns.
 */
package com.elneza.lili.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The five-element rules behind the fate analysis: attribute, favourable element, friend relation, hour pillar. */
public class FiveElementsTest {

    @Test
    public void attributeTakesDayStemThenMonthBranch() {
        assertEquals("弱木", new Attribute("甲", "午").getAttribute());
        assertEquals("强火", new Attribute("丙", "寅").getAttribute());
        // An unknown day stem gives null, not a default attribute.
        assertNull(new Attribute("X", "午").getAttribute());
    }

    @Test
    public void favourableElementsFollowTheAttribute() {
        assertEquals("木，水", new LoveGod("弱木").getLoveGod());
        assertEquals("木，水，火", new LoveGod("强金").getLoveGod());
        // An attribute without its strength prefix is not recognised and gives null.
        assertNull(new LoveGod("木").getLoveGod());
    }

    @Test
    public void relationDependsOnWhichSideGenerates() {
        assertEquals("贵人", new Relation("甲", "壬").getRelation());
        // The same two stems in the opposite order give a different relation, so argument order
        // matters.
        assertEquals("损友", new Relation("壬", "甲").getRelation());
        assertEquals("知己", new Relation("庚", "申").getRelation());
    }

    @Test
    public void hourPillarWrapsMidnightAndCountsFromTheDayStem() {
        // Hour 23 is expected to land on the 子 branch, the midnight wrap the test name refers to.
        assertEquals("甲子", new HourBazi(23, "甲").getHourGZ());
        assertEquals("戊寅", new HourBazi(3, "乙").getHourGZ());
        assertEquals("癸亥", new HourBazi(22, "戊").getHourGZ());
    }
}
