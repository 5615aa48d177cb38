/*
 * Pairs a stack of card ImageViews for one hand with a hand-total TextView. The TextView is
 * inflated into the container on the first updateHandTotal call and placed below the first card;
 * later calls only change its text. setHandTotalVisibility reads the TextView directly, so
 * updateHandTotal must have run first.
 */
package com.lanladex.bja.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanladex.bja.R;

import java.util.Stack;

public class PlayerHandView {

    private final Context context;
    private final FrameLayout handTotalContainer;
    private TextView tvHandTotal;
    private final Stack<ImageView> stackCardIv;
    private final int topMargin;
    private final int WIDTH_HAND_TOTAL = 50;

    public PlayerHandView(Context context, FrameLayout handTotalContainer, Stack<ImageView> stackCardIv, int topMargin) {
        this.context = context;
        this.handTotalContainer = handTotalContainer;
        this.stackCardIv = stackCardIv;
        this.topMargin = topMargin;
        this.tvHandTotal =  null;
    }


    private void createHandTotal(){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so the explicit addView on the next line adds it exactly
        // once.
        tvHandTotal = (TextView) inflater.inflate(R.layout.textview_handtotal, handTotalContainer, false);
        handTotalContainer.addView(tvHandTotal);
    }

    private void positionHandTotal(float x, float y){
        tvHandTotal.setX(x);
        tvHandTotal.setY(y);
    }

    private void setHandTotalString(int high, int low){
        String retString = Integer.toString(high);
        // Shows both totals only when they differ and the low one is at most 21. Totals 17 and 7
        // give "17/7", while 20 and 20 give "20".
        if(!(high == low) && (low <= 21)){
            retString = retString.concat("/").concat(Integer.toString(low));
        }
        if(tvHandTotal != null){
            tvHandTotal.setText(retString);
        }
    }

    public int getSize(){ return stackCardIv.size(); }

    public Stack<ImageView> getStackCardIv(){ return this.stackCardIv; }

    public TextView getTvHandTotal(){ return tvHandTotal; }

    public ImageView pop(){ return stackCardIv.pop(); }

    public void push(ImageView imageView){ stackCardIv.push(imageView); }

    public void setHandTotalVisibility(Boolean b){
        if(b){
            tvHandTotal.setVisibility(View.VISIBLE);
        }else{
            tvHandTotal.setVisibility(View.INVISIBLE);
        }
    }

    public void updateHandTotal(int high, int low, Boolean handTotalActive){
        if(tvHandTotal == null){
            createHandTotal();
            // get(0) throws on an empty stack. If the first entry is null, the TextView stays
            // created but unplaced with no text, and later calls skip placement.
            ImageView card = stackCardIv.get(0);
            if(card == null){
                return;
            }
            // The x position is the card's centre minus 50, and the y position is the card's
            // bottom plus topMargin.
            positionHandTotal(card.getX() + (card.getWidth() / 2) - WIDTH_HAND_TOTAL, card.getY() + card.getHeight() + topMargin);
        }

        setHandTotalString(high, low);
    }



}
