/*
 * Builds an endless floor as one static Box2D body and adds hand-made pieces to it from left to
 * right. Each piece adds a tall sensor strip at its left edge, solid 1.85-unit boxes that each
 * have a slightly shifted sensor copy, and circular collectable sensors. Each box and collectable
 * fixture carries its stage Image as user data, and the strip carries the string "sensor". Images
 * come from a pool. update() frees images and destroys fixtures that are more than 20 units behind
 * the player, and it advances the tween loops that flip the coins and bob the magnets and shields.
 * One FixtureDef and a few shapes are reused: each helper reshapes them and then calls
 * createFixture.
 */
package com.brirato.ninjarun.free.instances;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.brirato.ninjarun.free.tween.ImageAccessor;
import com.brirato.ninjarun.free.views.Play;

public class Floor {
    // Array of all the images used by the floor and their positions
    private Array<PoolableImage> images = new Array<PoolableImage>();

    // Total width of the floor generated so far
    private float widthAlready = 0f;

    // Creating a box shape
    private final float boxSize = 1.85f;
    /**
     * Shared by both fixtures of every box. createBox sets isSensor before each createFixture, so
     * the solid box and its sensor copy share density 100, friction 1 and restitution 0.
     */
    private FixtureDef boxFixture = new FixtureDef();
    /**
     * Reshaped before every fixture. Box2D copies the shape into each fixture it creates, so a
     * later setAsBox doesn't move fixtures already made.
     */
    private PolygonShape boxShape = new PolygonShape();

    // The sensor is used for detecting collisions with the player (collectables + killing if you fall off the floor)
    private FixtureDef sensorFixture = new FixtureDef();
    /**
     * sensorFixture is shared between the edge strips and the collectables. createCollectable
     * switches its shape to the circle, which is why createSensor assigns sensorShape again before
     * creating its fixture.
     */
    private PolygonShape sensorShape = new PolygonShape();

    // Variables for the collectables (circle shaped)
    private CircleShape collectableShape = new CircleShape();

    // Main image of the box
    private Image mainImage = new Image(new Texture(Gdx.files.internal("img/krabice.png")));

    // Floor piece position
    private Vector2 floorPiecePosition;

    // The pool of images, recycle the existing images to save memory
    private Pool<PoolableImage> imagePool;

    // Main body to which all the vertices and images will be added
    public Body body;

    // Main image of the coin
    private Image mainCoinImage = new Image(new Texture(Gdx.files.internal("img/coin.png")));

    // Main image of the magnet
    private Image mainMagnetImage = new Image(new Texture(Gdx.files.internal("img/magnet.png")));

    // Main image of the shield
    private Image mainShieldImage = new Image(new Texture(Gdx.files.internal("img/shield.png")));

    // Used for reading the positions of the fixtures
    private Vector2 vertexPosition = new Vector2();

    private Stage stage;

    // Tween manager used for the animations
    private TweenManager tweenManager = new TweenManager();

    /**
     * Read for its world x (to decide what to discard), whether it is alive, and whether it
     * already has a magnet or shield.
     */
    private Player player;
    public Play play;

    /**
     * Builds the body at startingPosition. All piece offsets are local to the body, and
     * widthAlready starts at 0 at that origin.
     */
    public Floor(Vector2 startingPosition, World world, Stage stage, Play play, Player player) {
        // Pool.free calls reset on a PoolableImage, which hides it and kills its tweens; obtain
        // then hands back such a recycled image before it makes a new one.
        imagePool = new Pool<PoolableImage>() {
            @Override
            protected PoolableImage newObject () {
                return new PoolableImage();
            }
        };

        this.play = play;
        this.player = player;
        this.stage = stage;

        // The Tween.set and Tween.to calls on Images in the animate methods rely on this accessor.
        // Every Floor made registers it again for Image.class.
        Tween.registerAccessor(Image.class, new ImageAccessor());

        BodyDef bodyDef = new BodyDef();
        // A static body never moves, so the floor fixtures stay put in the world while the player
        // runs along them.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(startingPosition);
        body = world.createBody(bodyDef);

        boxFixture.density = 100f;
        boxFixture.friction = 1f;
        boxFixture.restitution = 0f;
        boxFixture.shape = boxShape;

        sensorFixture.isSensor = true;
        sensorFixture.shape = sensorShape;

        // Lets code that holds only the body reach this Floor through getUserData.
        body.setUserData(this);
        // Three flat pieces (id 0, 9.25 wide each) give a plain run of 27.75 units; id 1 then
        // starts at x 27.75, and widthAlready ends at 33.3.
        addFloorPiece(0);
        addFloorPiece(0);
        addFloorPiece(0);
        addFloorPiece(1);
    }

    public void update(float delta) {
        // An entry is removed once its x is more than 20 left of the player's centre, and only
        // while the player is alive, so the floor behind stays in place after death. For example,
        // with the player at x 50, images with x below 30 go back to the pool; i-- keeps the next
        // entry, which shifts into slot i, from being skipped.
        for (int i = 0; i < images.size; i++) {
            if (images.get(i).image.getX() < player.body.getWorldCenter().x - 20f && player.getIsAlive()) {
                imagePool.free(images.get(i));
                images.removeIndex(i--);
            }
        }

        // The reference x of each fixture is taken in body coordinates: for a box it is its first
        // vertex, the lower-left corner from setAsBox; for a circle it is the centre. Adding the
        // body origin's world x turns it into world x for the same 20-unit test as the images.
        for (int i = 0; i < body.getFixtureList().size; i++) {
            if (body.getFixtureList().get(i).getShape().getClass() == PolygonShape.class)
                ((PolygonShape) body.getFixtureList().get(i).getShape()).getVertex(0, vertexPosition);
            else
                vertexPosition = ((CircleShape) (body.getFixtureList().get(i).getShape())).getPosition();

            // destroyFixture removes the fixture from the body's list, so i-- revisits the slot
            // that the next fixture has moved into.
            if (vertexPosition.x + body.getWorldPoint(new Vector2(0, 0)).x < player.body.getWorldCenter().x - 20f && player.getIsAlive())
                body.destroyFixture(body.getFixtureList().get(i--));
        }

        // Drives every coin and collectable loop started by this Floor; without this call the
        // animations stay frozen.
        tweenManager.update(delta);
    }

    /**
     * Add the floor piece with the specified id after the existing floor
     */
    public void addFloorPiece(int id) {
        // The piece's origin is placed at the current floor end (x = widthAlready, y = 0). Its
        // returned width then moves the end, so the next piece starts exactly where this one
        // stops.
        Vector2 widthThis = createFloorPiece(new Vector2(widthAlready, 0), id);

        widthAlready += widthThis.x;
    }

    public void addFloorPieceRandom() {
        // MathUtils.random(1, 13) includes both ends, so id 0, a flat piece with no collectable,
        // comes only from the constructor.
        addFloorPiece(MathUtils.random(1, 13));
    }

    /**
     * Releases the four textures and the three shapes that each Floor makes.
     */
    public void dispose() {
        ((TextureRegionDrawable) mainImage.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) mainCoinImage.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) mainMagnetImage.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) mainShieldImage.getDrawable()).getRegion().getTexture().dispose();
        boxShape.dispose();
        sensorShape.dispose();
        collectableShape.dispose();
    }

    /**
     * Returns the piece's width and height; addFloorPiece uses only the width. floorPiecePosition
     * must be set before the helpers run, because createBox, createSensor and createCollectable
     * all offset from it.
     */
    private Vector2 createFloorPiece(Vector2 position, int id) {
        Vector2 size = new Vector2();

        floorPiecePosition = position;

        // Small chance of a magnet or shield instead of a coin, unless the player already has it
        int whichCollectable = 0;

        // There are 51 equally likely outcomes from 0 to 50: 1 picks a magnet and 2 a shield, each
        // with a 1 in 51 chance. Every other value keeps the coin (0).
        switch (MathUtils.random(0, 50)) {
            case 0: whichCollectable = 0;
                break;
            case 1: whichCollectable = 1;
                if (player.getMagnet())
                    whichCollectable = 0;
                break;
            case 2: whichCollectable = 2;
                if (player.getShield())
                    whichCollectable = 0;
                break;
        }

        // A strip 0.2 wide and 20 tall stands at the piece's left edge, from y 0 upward, tagged
        // "sensor".
        createSensor(new Vector2(0, 0), new Vector2(0.2f, 20));

        // Box offsets are multiples of the 1.85 box size, and a skipped step in the ground row
        // leaves a hole. size holds the right edge of the last ground box and the top of the
        // highest box: for case 0, five boxes from 0 to 7.4 give 7.4 + 1.85 = 9.25.
        switch(id) {
            case 0:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(1.85f, 0));
                createBox(new Vector2(3.7f, 0));
                createBox(new Vector2(5.55f, 0));
                createBox(new Vector2(7.4f, 0));

                size.set(9.25f, 1.85f);
                break;
            case 1:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(1.85f, 0));
                createBox(new Vector2(3.7f, 0));
                createBox(new Vector2(1.85f, 1.85f));

                // x 2.775 is the centre of the box at 1.85 (1.85 + 0.925). createCollectable adds
                // 2.55 to y, so the collectable sits at y 4.4, just above that raised box.
                createCollectable(new Vector2(2.775f, 1.85f), whichCollectable);

                size.set(5.55f, 3.7f);
                break;
            case 2:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(1.85f, 0));
                createBox(new Vector2(3.7f, 0));
                createBox(new Vector2(5.55f, 0));
                // Floating boxes at y 3.15 leave a 1.3 gap above the top of the ground row (3.15 -
                // 1.85).
                createBox(new Vector2(1.85f, 3.15f));
                createBox(new Vector2(3.7f, 3.15f));

                // This second collectable is always a coin; only the one using whichCollectable
                // can be a magnet or shield.
                createCollectable(new Vector2(3.7f, 3.15f), 0);
                createCollectable(new Vector2(3.7f, 0), whichCollectable);

                size.set(7.4f, 5f);
                break;
            case 3:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(1.85f, 0));
                createBox(new Vector2(3.7f, 0));
                createBox(new Vector2(5.55f, 0));
                createBox(new Vector2(7.4f, 0));
                createBox(new Vector2(9.25f, 0));

                createBox(new Vector2(1.85f, 1.85f));
                createBox(new Vector2(5.55f, 3.15f));
                createBox(new Vector2(7.4f, 3.15f));

                createCollectable(new Vector2(7.4f, 0), whichCollectable);
                createCollectable(new Vector2(7.4f, 3.15f), 0);

                size.set(11.1f, 5f);
                break;
            case 4:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(1.85f, 0));
                createBox(new Vector2(3.7f, 0));
                createBox(new Vector2(5.55f, 0));
                createBox(new Vector2(7.4f, 0));

                createBox(new Vector2(1.85f, 1.85f));
                createBox(new Vector2(5.55f, 3.15f));

                createCollectable(new Vector2(6.475f, 0), whichCollectable);
                createCollectable(new Vector2(6.475f, 3.15f), 0);

                size.set(9.25f, 5f);
                break;
            case 5:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(1.85f, 0));
                createBox(new Vector2(3.7f, 0));
                createBox(new Vector2(5.55f, 0));
                createBox(new Vector2(7.4f, 0));
                createBox(new Vector2(9.25f, 0));

                createBox(new Vector2(1.85f, 1.85f));
                createBox(new Vector2(5.55f, 1.85f));
                createBox(new Vector2(7.4f, 1.85f));
                createBox(new Vector2(5.55f, 3.7f));
                createBox(new Vector2(7.4f, 3.7f));

                createCollectable(new Vector2(7.4f, 3.7f), whichCollectable);

                size.set(11.1f, 5.55f);
                break;
            case 6:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(1.85f, 0));
                createBox(new Vector2(3.7f, 0));

                createBox(new Vector2(1.85f, 1.85f));

                // A floating box with its bottom at 6.7525 gives the piece a height of 6.7525 +
                // 1.85 = 8.6025.
                createBox(new Vector2(1.85f, 6.7525f));

                createCollectable(new Vector2(2.775f, 1.85f), whichCollectable);

                size.set(5.55f, 8.6025f);
                break;
            case 7:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(1.85f, 0));
                createBox(new Vector2(3.7f, 0));
                createBox(new Vector2(1.85f, 3.15f));

                createCollectable(new Vector2(2.775f, 3.15f), 0);
                createCollectable(new Vector2(2.775f, 0), whichCollectable);

                size.set(5.55f, 5f);
                break;
            case 8:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(1.85f, 0));
                createBox(new Vector2(3.7f, 0));
                createBox(new Vector2(5.55f, 0));
                createBox(new Vector2(7.4f, 0));

                createBox(new Vector2(1.85f, 1.85f));
                createBox(new Vector2(3.7f, 1.85f));
                createBox(new Vector2(5.55f, 1.85f));
                createBox(new Vector2(5.55f, 3.7f));

                createCollectable(new Vector2(4.625f, 1.85f), whichCollectable);

                size.set(9.25f, 5.55f);
                break;
            case 9:
                createBox(new Vector2(3.7f, 1.85f));

                createBox(new Vector2(0, 0));
                createBox(new Vector2(3.7f, 0));
                createBox(new Vector2(5.55f, 0));
                createBox(new Vector2(9.25f, 0));
                createBox(new Vector2(12.95f, 0));

                // 10.175 is the centre of the 1.85-wide gap between the boxes at 9.25 and 11.1...
                // ground boxes end at 11.1 and 12.95, so the coin floats over a hole.
                createCollectable(new Vector2(10.175f, 0), whichCollectable);

                size.set(14.8f, 3.7f);
                break;
            case 10:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(5.55f, 0));
                // The boxes end at 1.85 and start at 5.55, leaving a 3.7-wide hole. The
                // collectable is centred over it at x 3.7, higher than usual at 2.775 + 2.55.
                createCollectable(new Vector2(3.7f, 2.775f), whichCollectable);

                size.set(7.4f, 1.85f);
                break;
            case 11:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(1.85f, 0));
                createBox(new Vector2(7.4f, 0));

                createBox(new Vector2(1.85f, 1.85f));
                createCollectable(new Vector2(2.775f, 1.85f), whichCollectable);

                size.set(9.25f, 1.85f);
                break;
            case 12:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(1.85f, 0));
                createBox(new Vector2(3.7f, 0));

                createBox(new Vector2(1.85f, 3.15f));
                createBox(new Vector2(1.85f, 5f));
                // Three boxes stack up at x 1.85 from y 3.15, 1.85 apart, so the top one ends at
                // 8.7, the height set below.
                createBox(new Vector2(1.85f, 6.8500004f));

                createCollectable(new Vector2(2.775f, 0), whichCollectable);

                size.set(5.55f, 8.7f);
                break;
            case 13:
                createBox(new Vector2(0, 0));
                createBox(new Vector2(1.85f, 0));
                createBox(new Vector2(3.7f, 0));
                createBox(new Vector2(5.55f, 0));

                createBox(new Vector2(1.85f, 1.85f));
                createBox(new Vector2(3.7f, 1.85f));

                createBox(new Vector2(3.7f, 5f));
                createBox(new Vector2(3.7f, 6.8500004f));

                createCollectable(new Vector2(4.625f, 1.85f), whichCollectable);

                size.set(7.4f, 8.7f);

                break;
            default:
                // An id outside 0 to 13 has already added the strip sensor but returns a size of
                // (0, 0), so the next piece starts at the same x.
                assert(false);
                break;
        }

        return size;
    }

    private void createBox(Vector2 position) {
        // setAsBox takes half extents and a centre, so adding boxSize / 2 makes position the box's
        // lower-left corner in body coordinates.
        boxShape.setAsBox(boxSize / 2, boxSize / 2, new Vector2(floorPiecePosition.x + position.x + boxSize / 2, floorPiecePosition.y + position.y + boxSize / 2), 0f);

        boxFixture.isSensor = false;

        PoolableImage image = imagePool.obtain();
        // The image uses the same corner, turned into world units by adding the body origin, so
        // the sprite covers the box fixture exactly.
        image.create(mainImage.getDrawable(), body.getWorldPoint(new Vector2(0, 0)).x + floorPiecePosition.x + position.x, body.getWorldPoint(new Vector2(0, 0)).y + floorPiecePosition.y + position.y);
        image.image.setSize(boxSize, boxSize);
        image.image.setUserObject("box");

        images.add(image);
        stage.addActor(image.image);

        // The solid fixture is created first; the reshape below then builds the sensor copy
        // without changing this fixture.
        body.createFixture(boxFixture).setUserData(image.image);

        // Slightly shifted sensor copy of the box
        boxShape.setAsBox(boxSize / 2, boxSize / 2, new Vector2(floorPiecePosition.x + position.x + boxSize / 2 - 0.05f, floorPiecePosition.y + position.y + boxSize / 2 - 0.05f), 0f);

        // The sensor copy is the same size, moved 0.05 left and down, and carries the same Image
        // as user data as the solid box.
        boxFixture.isSensor = true;

        body.createFixture(boxFixture).setUserData(image.image);
    }

    /**
     * Create a sensor with specified position and size
     */
    private void createSensor(Vector2 position, Vector2 size) {
        // As with boxes, the centre is moved by half the size, so position is the lower-left
        // corner: the (0.2, 20) strip is centred at (0.1, 10) from the piece's origin.
        sensorShape.setAsBox(size.x / 2, size.y / 2, new Vector2(floorPiecePosition.x + position.x + size.x / 2, floorPiecePosition.y + position.y + size.y / 2), 0f);

        // This is needed again because createCollectable leaves the shared sensor def pointing at
        // the circle shape.
        sensorFixture.shape = sensorShape;

        // Set the sensor user data to sensor so that it is easier to detect the sensor
        body.createFixture(sensorFixture).setUserData("sensor");
    }

    /**
     * Create a collectable at a specified position
     */
    private void createCollectable(Vector2 position, int id) {
        // A radius of 0.25 gives a 0.5 diameter, the same as the image height set below.
        collectableShape.setRadius(0.25f);
        // The centre is lifted 0.7 + 1.85 = 2.55 above the given point, one box height plus 0.7.
        // For example, (3.7, 0) in case 2 becomes (3.7, 2.55) from the piece's origin.
        collectableShape.setPosition(new Vector2(floorPiecePosition.x + position.x, floorPiecePosition.y + position.y + 0.7f + 1.85f));

        sensorFixture.shape = collectableShape;

        PoolableImage image = imagePool.obtain();

        switch (id) {
            case 0: image.create(mainCoinImage.getDrawable());
                image.image.setUserObject("coin");
                break;
            case 1:
                image.create(mainMagnetImage.getDrawable());
                image.image.setUserObject("magnet");
                break;
            case 2:
                image.create(mainShieldImage.getDrawable());
                image.image.setUserObject("shield");
                break;
            default:
                // An id other than 0, 1 or 2 adds no fixture and no image to the stage.
                return;
        }
        // The aspect ratio comes from the size create() just set from the drawable. The height is
        // then fixed at 0.5 and the width scaled to match, so a texture twice as wide as tall ends
        // up 1.0 by 0.5.
        float imageAspectRatio = image.image.getWidth() / image.image.getHeight();
        image.image.setHeight(0.5f);
        image.image.setWidth(0.5f * imageAspectRatio);
        // The image is centred on the circle's centre: the same 2.55 lift, converted to world
        // units, minus half the image's size.
        image.image.setPosition(body.getWorldPoint(new Vector2(0, 0)).x + floorPiecePosition.x + position.x - image.image.getWidth() / 2, body.getWorldPoint(new Vector2(0, 0)).y + floorPiecePosition.y + position.y + 0.7f + 1.85f - image.image.getHeight() / 2);
        // A centred origin makes any scaling or rotation of the image happen about its middle.
        image.image.setOrigin(image.image.getWidth() / 2, image.image.getHeight() / 2);
        body.createFixture(sensorFixture).setUserData(image.image);

        images.add(image);
        stage.addActor(image.image);

        // Coins get the repeating flip loop; magnets and shields get the up-and-down bob.
        if (id == 0)
            animateCoin(image.image);
        else
            animateCollectable(image.image);
    }

    private void animateCoin(Image image) {
        // Captured so the callback can restart the loop on the same image.
        final Image imageFinal = image;

        // Sets the scale to (1, 1), tweens it to (0.2, 1) over 0.2 s and back once. The callback
        // then restarts the sequence, so it loops until reset kills the target.
        Timeline.createSequence()
                .push(Tween.set(image, ImageAccessor.SIZE).target(1, 1))
                .push(Tween.to(image, ImageAccessor.SIZE, 0.2f).target(0.2f, 1).repeatYoyo(1, 0f))
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        animateCoin(imageFinal);
                    }
                }).start(tweenManager);
    }

    private void animateCollectable(Image image) {
        final Image imageFinal = image;
        // The base position is captured once, so each restart snaps back to the same spot before
        // rising. With the 0.5 s tween and a single yoyo repeat, the image rises 0.15 and comes
        // back over about 1 s, with no drift between loops.
        final Vector2 imagePos = new Vector2(image.getX(), image.getY());

        Timeline.createSequence()
                .push(Tween.set(image, ImageAccessor.POSITION).target(imagePos.x, imagePos.y))
                .push(Tween.to(image, ImageAccessor.POSITION, 0.5f).target(imagePos.x, imagePos.y + 0.15f).repeatYoyo(1, 0f))
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // Runs when the sequence completes and starts a fresh one; reset's
                        // killTarget is what ends this chain for a recycled image.
                        animateCollectable(imageFinal);
                    }
                }).start(tweenManager);
    }

    // Image that can be pooled
    private class PoolableImage implements Pool.Poolable {
        /**
         * Starts with the coin drawable; create() replaces the drawable, size and position
         * whenever the image is handed out.
         */
        public Image image = new Image(mainCoinImage.getDrawable());

        public void create(Drawable drawable) {
            // Parks the image 30 beyond the floor's current end and 30 up. createCollectable then
            // moves it to its real spot. Here widthAlready is still this piece's start, because
            // addFloorPiece adds the width only after the piece is built.
            create(drawable, widthAlready + 30f, 30f);
        }

        public void create(Drawable drawable, float posX, float posY) {
            image.setDrawable(drawable);
            // The size comes from the drawable's minimum size; createBox then overrides it to 1.85
            // square, and createCollectable to 0.5 high.
            image.setSize(drawable.getMinWidth(), drawable.getMinHeight());
            image.setPosition(posX, posY);
            image.setVisible(true);
        }

        @Override
        public void reset() {
            image.setVisible(false);
            image.setPosition(0f, 0f);
            image.setScale(1f);
            tweenManager.killTarget(image);
        }
    }
}
