package com.norrinia.poppo.suggestion;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.norrinia.poppo.LogU;
import com.norrinia.poppo.R;

import java.util.List;

/**
 * Shows each String item as a label row. The row's input field is kept hidden and only carries the
 * value as a hint.
 */
public class SuggestionFragment$EmailSpinnerAdapter extends ArrayAdapter
{

    final SuggestionFragment owner;
    private Context context;

    public SuggestionFragment$EmailSpinnerAdapter(SuggestionFragment owner, Context context, int layoutResourceId, List items) {
        super(context, layoutResourceId, items);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {

        // A row is inflated only when no recycled view is passed in. The holder is stored in the
        // tag, so the views are looked up once per row.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        EmailViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_spinner_row, null);
            holder = new EmailViewHolder(this);
            holder.labelView = (TextView) view.findViewById(R.id.LabelView);
            holder.inputView = (EditText) view.findViewById(R.id.InputView);


            view.setTag(holder);
        } else {
            holder = (EmailViewHolder) view.getTag();
        }

        // Every item must be a String, or this cast throws.
        String value = (String) getItem(position);
        holder.labelView.setText(value);
        holder.labelView.setVisibility(View.VISIBLE);

        holder.inputView.setHint(value);
        holder.inputView.setVisibility(View.GONE);

        return view;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LogU.d("ss", "[getView] position: " + position);


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        EmailViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_spinner_row, null);
            holder = new EmailViewHolder(this);
            holder.labelView = (TextView) view.findViewById(R.id.LabelView);
            holder.inputView = (EditText) view.findViewById(R.id.InputView);


            view.setTag(holder);
        } else {
            holder = (EmailViewHolder) view.getTag();
        }

        String value = (String) getItem(position);
        holder.labelView.setText(value);
        holder.labelView.setVisibility(View.VISIBLE);

        holder.inputView.setHint(value);
        holder.inputView.setVisibility(View.GONE);

        return view;
    }
}
