package com.example.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PolygonTest {
	@Test
	public void containsTellsInsideFromOutsideInEitherWindingOrder() {
		Polygon square = new Polygon();
		square.add(0, 0); square.add(10, 0); square.add(10, 10); square.add(0, 10);
		assertTrue(square.contains(5, 5, 0, 0));
		assertFalse(square.contains(15, 5, 0, 0));
		assertFalse(square.contains(-1, -1, 0, 0));

		Polygon face = new Polygon();
		face.add(0, 0); face.add(-8, 12); face.add(20, 22); face.add(28, 10);
		assertTrue(face.contains(10, 11, 0, 0));
		assertFalse(face.contains(27, 20, 0, 0));
	}
}
