/*
 * Holds one throw's start point, speeds and gravity, set once in the constructor and only read
 * afterwards, since the class has no setters. Values are stored exactly as given, with no check on
 * their range or sign.
 */
package com.ixvoro.light.ad.luck;

/**
 * One bubble's throw: start point, speeds in px per second and vertical acceleration.
 */
public class Trajectory {
    private float startX;
    private float startY;
    private float speedX;
    private float speedY;
    private float gravity;

    public Trajectory(float startX, float startY, float speedX, float speedY, float gravity) {
        this.startX = startX;
        this.startY = startY;
        this.speedX = speedX;
        this.speedY = speedY;
        this.gravity = gravity;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getSpeedX() {
        return speedX;
    }

    public float getSpeedY() {
        return speedY;
    }

    public float getGravity() {
        return gravity;
    }
}
