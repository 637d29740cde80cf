package com.dranora.games.troncho.core.platformer;

public class Camera {
    
    public int x = 0;
    public int y = 0;
    /**
     * Target from setPosition; x and y only move toward it when update runs.
     */
    public int x_new = 0;
    public int y_new = 0;
    public int canvasWidth = 0;
    public int canvasHeight = 0;
    public int mapWidth = 0;
    public int mapHeight = 0;
    
    public Camera() { }
    
    /**
     * Set the target position to which xy should translate
     */
    public void setPosition(int x, int y) {
        this.x_new = x;
        this.y_new = y;
    }
    
    /**
     * Set the size of the canvas
     * @param width  The width of the screen
     * @param height The height of the screen
     */
    public void setCanvasSize(int width, int height) {
        this.canvasWidth  = width;
        this.canvasHeight = height;
    }
    
    /**
     * Set the size of the map
     * @param width  The width of the level map
     * @param height The height of the level map
     */
    public void setMapSize(int width, int height) {
        this.mapWidth  = width;
        this.mapHeight = height;
    }
    
    /**
     * Moves the camera one twenty-first of the way towards the target position
     */
    public void update() {
        // Integer division truncates, so each call closes about a twenty-first of the gap: x=0
        // with x_new=100 gives 4.
        x = ((this.x_new + (20*x))/ 21);
        y = ((this.y_new + (20*y))/ 21);
    }
    
    public int X() {
        return this.x;
    }
    
    public int Y() {
        return this.y;
    }
}
